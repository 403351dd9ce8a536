/*
 * Graphics may be added or removed off the UI thread and are drawn in onDraw. All three operations
 * touch the set only while holding lock, and add and remove post an invalidate after releasing it,
 * so the next onDraw paints the current set.
 */
package com.garvefen.sdk.module.barcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview that draws one graphic per detected item.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    /**
     * A HashSet, so adding a graphic that is already present has no effect, and the drawing order
     * is unspecified.
     */
    private final Set<T> graphics = new HashSet<>();

    /**
     * Something drawn on the overlay, e.g. the box around a barcode.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Lets a graphic request a redraw of its overlay from any thread, because
         * View.postInvalidate may be called off the UI thread.
         */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock is held across the whole loop, so add or remove cannot change the set while it
        // is being iterated.
        synchronized (lock) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
