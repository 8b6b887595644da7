// Stand-in for com.github.barteksc:android-pdf-viewer (not served): listener.OnPageChangeListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
