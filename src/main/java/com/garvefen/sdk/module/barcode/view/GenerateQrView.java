/*
 * Shows a string as a square QR code image and generates the bitmap on a background AsyncTask at
 * the view's current size. setQrString records the string but starts work only after the first
 * onSizeChanged has marked the size as known; a string set before that is generated from
 * onSizeChanged instead. Starting a new generation cancels the running task. Each task reports to
 * the optional listener, then either shows its bitmap or a Toast with the encoding error.
 */
package com.garvefen.sdk.module.barcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.garvefen.sdk.module.barcode.R;
import com.garvefen.sdk.module.barcode.qr.QrGenerator;
import com.google.zxing.WriterException;

public class GenerateQrView extends AppCompatImageView {

    private OnGenerationFinishedListener onGenerationFinishedListener;

    /**
     * Keeps the latest task so that a newer string can cancel it; the field has the same name as
     * the inner class.
     */
    private qrGenerateTask qrGenerateTask;
    private String lastQrString;
    /**
     * Holds a color resource id, not a color value, and is passed to QrGenerator together with
     * getResources(); only the constructors that take an AttributeSet can change it from white.
     */
    private int qrBackgroundColor = android.R.color.white;
    /**
     * Becomes true on the first onSizeChanged and is never reset, so later size changes do not
     * regenerate the code.
     */
    private boolean isSizeInitializationComplete = false;

    public GenerateQrView(Context context) {
        super(context);
    }

    public GenerateQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public GenerateQrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
    }

    public void setOnGenerationFinishedListener(OnGenerationFinishedListener listener) {
        this.onGenerationFinishedListener = listener;
    }

    /**
     * Starts a generation that was requested before the view got its size
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isSizeInitializationComplete) {
            isSizeInitializationComplete = true;
            // A null or empty string set before layout starts nothing here, so the view stays
            // without a QR image.
            if (!TextUtils.isEmpty(lastQrString)) {
                Log.d("GenerateQrView", "onSizeChanged: width = " + w + ", height= " + h);
                startQrGenerationTask(lastQrString, getWidth(), getHeight());
            }
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GenerateQrView, 0, 0);

        try {
            qrBackgroundColor = a.getResourceId(R.styleable.GenerateQrView_qrBackgroundColor, android.R.color.white);
        } finally {
            a.recycle();
        }
    }

    public void setQrString(String qr) {
        lastQrString = qr;
        // A null or empty string is still stored, but it starts no task and leaves the current
        // image in place.
        if (isSizeInitializationComplete && !TextUtils.isEmpty(qr)) {
            startQrGenerationTask(qr, getWidth(), getHeight());
        }
    }

    private void startQrGenerationTask(String qrString, int width, int height) {
        // Cancelling makes the old task run onCancelled, so the listener receives null for it
        // before the new task reports its bitmap.
        if (qrGenerateTask != null)
            qrGenerateTask.cancel(true);
        qrGenerateTask = new qrGenerateTask(qrString, width, height);
        qrGenerateTask.execute();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The spec modes are ignored and the smaller size is used for both sides: specs of 600
        // wide and 400 high measure as 400 by 400.
        if (width > height) width = height;
        setMeasuredDimension(width, width);
    }

    private class qrGenerateTask extends AsyncTask<Void, Void, Bitmap> {

        private final String qrString;
        private final int width;
        private final int height;
        /**
         * This is set only when encoding throws; onPostExecute then shows its message instead of
         * an image.
         */
        private WriterException exception;

        private qrGenerateTask(String qrString, int width, int height) {
            this.qrString = qrString;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                return QrGenerator.encodeAsBitmap(getResources(), qrString, width, height, qrBackgroundColor);
            } catch (WriterException e) {
                e.printStackTrace();
                exception = e;
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The listener hears about a cancelled task only through this null, so callers must
            // expect null both from cancellation and from failed encoding.
            if (onGenerationFinishedListener != null)
                onGenerationFinishedListener.onFinish(null);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                if (onGenerationFinishedListener != null) {
                    onGenerationFinishedListener.onFinish(result);
                }
                // A null bitmap with no stored exception takes the else branch, and
                // setImageBitmap(null) clears the image.
                if (result == null && exception != null) {
                    Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                } else
                    setImageBitmap(result);
            }
        }
    }

    public interface OnGenerationFinishedListener {
        void onFinish(Bitmap bmp);
    }
}
