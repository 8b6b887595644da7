// Stand-in for com.github.barteksc:android-pdf-viewer (not served), under the name the app uses:
// listener.OnPageChangeListener.
package com.github.barteksc.pdfviewer.a;

public interface d {
    void onPageChanged(int page, int pageCount);
}
