/*
 * Connects a detector's callbacks for one barcode to a single shared graphic on the overlay. Every
 * update adds the graphic and gives it the new reading, and a missing frame or the end of tracking
 * removes it. The listener, when set, hears both the first reading and each later one.
 */
package com.garvefen.sdk.module.barcode.camera;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode across frames: shows its graphic on the overlay while it is seen and
 * reports each new or updated reading to the listener.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    /**
     * Optional. While it is null, readings are neither reported nor required.
     */
    private OnBarcodeUpdateListener onBarcodeUpdateListener;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    public void setOnBarcodeUpdateListener(OnBarcodeUpdateListener onBarcodeUpdateListener) {
        this.onBarcodeUpdateListener = onBarcodeUpdateListener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        if (onBarcodeUpdateListener != null) {
            onBarcodeUpdateListener.onUpdate(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        // Added on every update. The overlay keeps its graphics in a set, so repeated adds do not
        // duplicate the graphic, and an add brings it back after onMissing removed it.
        overlay.add(graphic);
        graphic.updateItem(item);
        if (onBarcodeUpdateListener != null) {
            onBarcodeUpdateListener.onUpdate(item);
        }
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
