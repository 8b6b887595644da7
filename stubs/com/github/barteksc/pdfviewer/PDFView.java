// Stand-in for com.github.barteksc:android-pdf-viewer (not served; its renderer is native pdfium):
// PDFView with the members AgreementActivity calls. It renders nothing: load() reads the asset,
// counts its pages and reports them to the listeners, and shows the document's title as text.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private PdfDocument.Meta meta;
    private int pageCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        // Always empty here; the library returns the document's bookmarks, read through pdfium.
        return new ArrayList<PdfDocument.Bookmark>();
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        /**
         * Ignored here; the library draws annotations such as comments and forms when this is
         * true.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadCompleteListener = listener;
            return this;
        }

        /**
         * Runs at once on the calling thread and throws if the asset won't open; the library loads
         * in the background and reports errors to a listener.
         */
        public void load() {
            String pdf;
            try {
                pdf = read(getContext().getAssets().open(assetName));
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + assetName, e);
            }
            // a page object is "/Type /Page"; the page tree is "/Type /Pages"
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(pdf);
            int pages = 0;
            while (m.find()) {
                pages++;
            }
            pageCount = pages;
            meta = PdfDocument.readMeta(pdf);
            setText(meta.getTitle());
            if (loadCompleteListener != null) {
                loadCompleteListener.loadComplete(pages);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(defaultPage, pages);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), "ISO-8859-1");
        } finally {
            in.close();
        }
    }
}
