// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.charts.BarLineChartBase
// (MPAndroidChart, not served by any registry): a chart View with a left value axis, an x axis of
// labels below, a visible x range that can be dragged sideways, and gesture callbacks. It has no zoom:
// the scale, pinch and double-tap settings are kept but every zoom stays off.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.DecimalFormat;

public abstract class BarLineChartBase extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final DecimalFormat labelFormat = new DecimalFormat("#,##0.##");
    private String description = "Description";

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoom = true;
    /**
     * Stored but never read, so a drag only scrolls. In MPAndroidChart this flag lets dragging
     * across the chart move the highlight.
     */
    private boolean highlightPerDrag = true;
    private boolean highlightPerTap = true;

    private float visibleXRangeMinimum = 0f;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** The x value at the left edge of the content. */
    private float viewX = 0f;

    private OnChartGestureListener gestureListener;
    private final int touchSlop;
    private float touchStartX;
    private float lastTouchX;
    private boolean dragging;

    /** Where the data is drawn, inside the axis labels. */
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The number of x slots (labels) of the data. */
    protected abstract int getXValCount();

    protected abstract String getXVal(int index);

    /** The largest value the data reaches. */
    protected abstract float getDataYMax();

    /** Draws the data into content, with xToPixel and yToPixel. */
    protected abstract void drawData(Canvas canvas);

    /** Highlights what a tap at (x, y) hits. */
    protected abstract void highlightTouch(float x, float y);

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Drawn at the bottom right; null or empty draws none. */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** The stand-in draws the left axis only. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * The legend is kept for configuration, but onDraw never draws it, whereas MPAndroidChart
     * draws the legend by default.
     */
    public Legend getLegend() {
        return legend;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        moveViewToX(viewX);
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        moveViewToX(viewX);
    }

    /** Scrolls so that x index xIndex is at the left edge, as far as the data reaches. */
    public void moveViewToX(float xIndex) {
        float last = Math.max(0f, getXValCount() - getVisibleXRange());
        viewX = Math.max(0f, Math.min(xIndex, last));
        invalidate();
    }

    /** How many x slots the content shows: all of the data, within the visible range minimum and maximum. */
    protected float getVisibleXRange() {
        float range = Math.min(Math.max(1, getXValCount()), visibleXRangeMaximum);
        return Math.max(range, Math.max(1f, visibleXRangeMinimum));
    }

    protected float xToPixel(float x) {
        return content.left + (x - viewX) * content.width() / getVisibleXRange();
    }

    protected float pixelToX(float pixel) {
        return viewX + (pixel - content.left) * getVisibleXRange() / content.width();
    }

    private float yMin() {
        return axisLeft.getAxisMinimum(0f);
    }

    private float yMax() {
        float max = axisLeft.getAxisMaximum(getDataYMax());
        return max > yMin() ? max : yMin() + 1f;
    }

    protected float yToPixel(float y) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    protected float pixelToY(float pixel) {
        return yMin() + (content.bottom - pixel) / content.height() * (yMax() - yMin());
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float yMin = yMin();
        float yMax = yMax();
        float step = axisLeft.getLabelStep(yMin, yMax);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = 0f;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            for (float y = yMin; y <= yMax + step / 2; y += step) {
                labelWidth = Math.max(labelWidth, paint.measureText(labelFormat.format(y)));
            }
        }
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + dp(6) : 0f;
        content.set(getPaddingLeft() + labelWidth + dp(8), getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - xLabelHeight - dp(4));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (axisLeft.isEnabled()) {
            for (float y = yMin; y <= yMax + step / 2; y += step) {
                float py = yToPixel(y);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
                    canvas.drawLine(content.left, py, content.right, py, paint);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    paint.setColor(axisLeft.getTextColor());
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(labelFormat.format(y), content.left - dp(4), py + paint.getTextSize() / 3, paint);
                }
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(axisLeft.getAxisLineColor());
                paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, getHeight());
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < getXValCount(); i += xAxis.getLabelsToSkip() + 1) {
                float px = xToPixel(i + 0.5f);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    paint.setColor(xAxis.getTextColor());
                    canvas.drawText(getXVal(i), px, content.bottom + dp(4) + paint.getTextSize(), paint);
                }
            }
        }
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom - dp(4), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Only gesture start, translate, single tap and gesture end reach the listener.
        // MPAndroidChart also reports double taps, long presses and flings.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = lastTouchX = event.getX();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragEnabled && Math.abs(event.getX() - touchStartX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging && content.width() > 0) {
                    float dX = event.getX() - lastTouchX;
                    lastTouchX = event.getX();
                    // Scrolling stops as soon as the finger lifts: there is no fling or drag
                    // deceleration, which MPAndroidChart turns on by default.
                    moveViewToX(viewX - dX * getVisibleXRange() / content.width());
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dX, 0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                    if (highlightPerTap && content.width() > 0) highlightTouch(event.getX(), event.getY());
                    performClick();
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
