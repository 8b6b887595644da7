/*
 * Shows one of two bundled PDF documents, chosen by the "type" extra of the launching intent,
 * using the PDFView library. onCreate binds the back button and the viewer, then initData picks
 * the asset. The viewer calls back into this activity as pages change and once loading ends. Page
 * changes rewrite the window title, and the finished load logs the document's metadata and
 * bookmark outline.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;
import com.sylarix.chinalife.utils.LogUtils;

import java.util.List;

public class AgreementActivity extends Activity implements OnLoadCompleteListener, OnPageChangeListener {
    public static final String SAMPLE_FILE1 = "agreement.pdf";
    public static final String SAMPLE_FILE2 = "agreement1.pdf";
    private PDFView pdfView;
    Integer pageNumber = 0;
    /**
     * Asset name of the loaded PDF, used as the prefix of the page title.
     */
    String pdfFileName;
    private RelativeLayout back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_agreement_layout);
        // initView must run first, because initData uses the back view and displayFromAsset uses
        // pdfView.
        initView();
        initData();
    }

    private void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String stringExtra = getIntent().getStringExtra("type");
        // Only the two exact type strings, service agreement and disclaimer, load a document; any
        // other value or a missing extra leaves the viewer empty.
        if ("服务协议".equals(stringExtra)){
            displayFromAsset(SAMPLE_FILE1);
        }else if ("免责声明".equals(stringExtra)){
            displayFromAsset(SAMPLE_FILE2);
        }
    }

    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;
        // Registers this activity for both page-change and load-complete callbacks before load()
        // starts reading the asset.
        pdfView.fromAsset(pdfFileName).defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .load();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.d_agreement_androidback);
        pdfView = (PDFView) findViewById(R.id.d_pdfView);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The page index is zero-based, so the first page of a 5-page agreement.pdf gives the
        // title "agreement.pdf 1 / 5".
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        LogUtils.log("AgreementActivity", "title = " + meta.getTitle());
        LogUtils.log("AgreementActivity", "author = " + meta.getAuthor());
        LogUtils.log("AgreementActivity", "subject = " + meta.getSubject());
        LogUtils.log("AgreementActivity", "keywords = " + meta.getKeywords());
        LogUtils.log("AgreementActivity", "creator = " + meta.getCreator());
        LogUtils.log("AgreementActivity", "producer = " + meta.getProducer());
        LogUtils.log("AgreementActivity", "creationDate = " + meta.getCreationDate());
        LogUtils.log("AgreementActivity", "modDate = " + meta.getModDate());

        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }
    /**
     * Walks the bookmark tree depth-first, logging each entry before its children, with one more
     * dash per level: a top entry gets "-", its child "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            LogUtils.log("AgreementActivity", String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
