/*
 * Renders one page of a PDF file into a bitmap that fits the view. renderPage shows progress, then
 * on an IO thread opens the file, opens the page, draws it into a bitmap from getBitmap, and
 * closes everything it opened. On the main thread the bitmap goes to setImage, or the error goes
 * to the view's error handler. In both cases progress is then hidden and the inherited sources
 * cleared. The descriptor, renderer and page used here are locals, separate from the inherited
 * fields.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PDFPagePresenter extends BaseRendererPresenter implements PDFPageContract.Presenter {

    private String path;
    private PDFPageContract.View view;
    private int pageNumber;

    public PDFPagePresenter(String path, PDFPageContract.View view, int pageNumber) {
        this.path = path;
        this.view = view;
        this.pageNumber = pageNumber;
    }

    @Override
    public void renderPage() {
        view.showProgress(null);

        addSubscription(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                ParcelFileDescriptor descriptor = null;
                PdfRenderer renderer = null;
                PdfRenderer.Page page = null;
                try {
                    descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                    // This branch reports a plain Throwable. A file that cannot be opened normally
                    // throws instead and is handled by the catch below.
                    if (null != descriptor) {
                        renderer = new PdfRenderer(descriptor);

                        // An index outside the document makes openPage throw, and the error
                        // reaches the view through onError.
                        page = renderer.openPage(pageNumber);

                        Bitmap bitmap = getBitmap(page.getWidth(), page.getHeight());
                        // With no destination rectangle and no transform, the page is scaled to
                        // fill the whole bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Throwable("An error occurred during opening file"));
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "Can't open file description", e);
                    subscriber.onError(e);
                } finally {
                    // Runs after either onNext or onError, so the page, renderer and descriptor
                    // are closed on success and on failure alike.
                    release(page, renderer, descriptor);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.hideProgress();
                        clearSources();
                    }
                })
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        view.setImage(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.getErrorHandler().handle(throwable);
                    }
                }));
    }

    /**
     * Keeps the page's aspect ratio inside the holder, in holder pixels. A 600x800 page in a
     * 1080x1920 holder gives ratioImage 0.75 and ratioView 0.5625. The view is not wider, so the
     * width stays 1080 and the height becomes 1080 / 0.75 = 1440. In a 2000x1000 holder, ratioView
     * is 2, so the height stays 1000 and the width becomes 1000 * 0.75 = 750.
     */
    private Bitmap getBitmap(int width, int height) {
        float ratioImage = (float) width / height;
        float ratioView = (float) view.getImageSize().first / view.getImageSize().second;

        int newWidth = view.getImageSize().first;
        int newHeight = view.getImageSize().second;
        if (ratioView > ratioImage) {
            newWidth = (int) (view.getImageSize().second * ratioImage);
        } else {
            newHeight = (int) (view.getImageSize().first / ratioImage);
        }
        return Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Closes in the reverse order of opening. Any exception is only logged.
     */
    private void release(PdfRenderer.Page page, PdfRenderer renderer, ParcelFileDescriptor descriptor) {
        try {
            if (page != null) page.close();
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Throwable e) {
            Log.e(TAG, "Can't release file", e);
        }
    }

}
