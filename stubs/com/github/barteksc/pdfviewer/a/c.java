// Stand-in for com.github.barteksc:android-pdf-viewer (not served), under the name the app uses:
// listener.OnLoadCompleteListener.
package com.github.barteksc.pdfviewer.a;

public interface c {
    void loadComplete(int nbPages);
}
