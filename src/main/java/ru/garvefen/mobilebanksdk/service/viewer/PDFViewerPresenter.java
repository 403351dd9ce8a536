/*
 * Presenter for the viewer screen. On construction it replaces the VM policy, then opens the file
 * only to read its page count. It passes the count to initPager and closes everything, so nothing
 * stays open between calls. Sharing sends the same file as a content URI from a FileProvider.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

import ru.garvefen.mobilebanksdk.R;

public class PDFViewerPresenter extends BaseRendererPresenter implements PDFViewerContract.Presenter {

    private String path;
    private File file;
    private PDFViewerContract.View view;

    public PDFViewerPresenter(String path, PDFViewerContract.View view) {
        this.path = path;
        this.view = view;
        setUpPermission();
        calculatePagesCount();
    }

    /**
     * Installs a policy built with no detections or penalties, replacing any process-wide policy
     * set earlier.
     */
    private void setUpPermission() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    private void calculatePagesCount() {
        file = new File(path);
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            if (null != parcelFileDescriptor) {
                pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                // The pager is built synchronously, while the constructor is still running.
                view.initPager(pdfRenderer.getPageCount());
            } else {
                view.getErrorHandler().handle(R.string.renderrer_error);
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't open file descriptor", e);
            view.getErrorHandler().handle(R.string.renderrer_error);
        } finally {
            // Runs on both success and failure, so the renderer and descriptor opened only for
            // counting are closed at once.
            clearSources();
        }
    }

    @Override
    public void onShareButtonPressed(Context context) {
        if (null != file) {
            // The authority is the package name plus ".fileprovider" and must match a provider the
            // app declares, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                    ".fileprovider", file);
            Intent action = new Intent();
            action.setAction(Intent.ACTION_SEND);
            action.putExtra(Intent.EXTRA_STREAM, uri);
            action.setType("application/pdf");
            // Lets the app that receives the intent read the content URI.
            action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            view.share(action);
        } else {
            view.getErrorHandler().handle(R.string.renderrer_error);
        }
    }

}
