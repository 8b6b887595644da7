package com.king.photo.util;

import java.util.ArrayList;

/**
 * Stand-in for the photo-picker library com.king.photo: the selection holder under its shrunk name,
 * as MovementPTFd calls it. b is the same list as PhotoSelection.selected; a is b's own load count.
 */
public class b {

    public static ArrayList<ImageItem> b = PhotoSelection.selected;

    public static int a = 0;
}
