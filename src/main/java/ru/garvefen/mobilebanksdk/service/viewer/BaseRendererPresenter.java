/*
 * Base presenter that holds a PDF file descriptor, an open page and a renderer for subclasses to
 * fill, and releases all three when the view is destroyed.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;

import java.io.IOException;

public class BaseRendererPresenter extends CommonPresenterAbs {

    protected String TAG = "PDFViewer";
    protected ParcelFileDescriptor parcelFileDescriptor;
    protected PdfRenderer.Page currentPage;
    protected PdfRenderer pdfRenderer;

    /**
     * Closes the descriptor, then the page, then the renderer, setting each to null so a second
     * call does nothing. An IOException from the descriptor is only logged, and the page and
     * renderer are still closed.
     */
    public void clearSources() {
        try {
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
                parcelFileDescriptor = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't close file descriptor", e);
        }
        if (null != currentPage) {
            currentPage.close();
            currentPage = null;
        }
        if (null != pdfRenderer) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
    }

    @Override
    public void onDestroyView() {
        clearSources();
        super.onDestroyView();
    }
}
