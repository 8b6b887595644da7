package com.king.photo.util;

import java.util.ArrayList;

/**
 * Stand-in for the photo-picker library com.king.photo, which isn't to be had: the images picked so
 * far (AlbumActivity adds, GalleryActivity removes, the screens that started them read), at most MAX,
 * and how many of them the caller's grid has loaded.
 */
public class PhotoSelection {

    public static final int MAX = 9;

    public static ArrayList<ImageItem> selected = new ArrayList<ImageItem>();

    public static int loadedCount = 0;
}
