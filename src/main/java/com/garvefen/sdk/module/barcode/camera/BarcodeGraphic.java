/*
 * A graphic for one barcode. The tracker stores each new reading through updateItem, which asks
 * the overlay to redraw, and draw then strokes a green rectangle four pixels wide around the
 * barcode's bounding box.
 */
package com.garvefen.sdk.module.barcode.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a box around one detected barcode.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint rectPaint = new Paint();
    /**
     * Volatile because updateItem may run off the UI thread, which is why it uses postInvalidate,
     * while draw runs when the overlay paints.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once, so the null check and the drawing use the same barcode even if updateItem
        // replaces it in between.
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        canvas.drawRect(new RectF(current.getBoundingBox()), rectPaint);
    }
}
