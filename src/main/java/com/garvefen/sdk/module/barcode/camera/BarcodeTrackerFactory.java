/*
 * Builds one tracker for each barcode the multi-processor detects, each with its own graphic drawn
 * on the shared overlay. The update listener, if set, is handed to each new tracker when it is
 * created.
 */
package com.garvefen.sdk.module.barcode.camera;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private OnBarcodeUpdateListener onBarcodeUpdateListener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
        mGraphicOverlay = barcodeGraphicOverlay;
    }

    /**
     * Only trackers created after this call receive the listener; trackers that already exist keep
     * whatever they were given.
     */
    public void setOnBarcodeUpdateListener(OnBarcodeUpdateListener onBarcodeUpdateListener) {
        this.onBarcodeUpdateListener = onBarcodeUpdateListener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {

        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);

        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        if (onBarcodeUpdateListener != null) {
            tracker.setOnBarcodeUpdateListener(onBarcodeUpdateListener);
        }

        return tracker;
    }


}
