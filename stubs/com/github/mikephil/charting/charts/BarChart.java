// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not
// served by any registry): draws the (stacked) bars of its BarData, one x slot each, with the stacks
// of the highlighted bars overlaid in the data set's highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase {

    /** Part of an x slot left free between two bars. */
    private static final float BAR_SPACE = 0.15f;

    private BarData data;
    private Highlight[] highlights = new Highlight[0];

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        highlights = new Highlight[0];
        moveViewToX(0f);
    }

    public BarData getData() {
        return data;
    }

    public void highlightValues(Highlight[] highs) {
        highlights = highs == null ? new Highlight[0] : highs;
        invalidate();
    }

    /** The stack of the bar under (x, y), the top stack when above the bar; null when no bar is at x. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || content.width() <= 0) {
            return null;
        }
        int xIndex = (int) Math.floor(pixelToX(x));
        BarEntry entry = entryAt(xIndex);
        if (entry == null) {
            return null;
        }
        float value = pixelToY(y);
        float[] vals = entry.getVals();
        float sum = 0f;
        for (int i = 0; i < vals.length; i++) {
            sum += vals[i];
            if (value <= sum) {
                return new Highlight(xIndex, i);
            }
        }
        return new Highlight(xIndex, vals.length - 1);
    }

    @Override
    protected void highlightTouch(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        highlightValues(h == null ? null : new Highlight[]{h});
    }

    private BarEntry entryAt(int xIndex) {
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getXIndex() == xIndex) {
                    return set.getEntryForIndex(i);
                }
            }
        }
        return null;
    }

    @Override
    protected int getXValCount() {
        return data == null ? 0 : data.getXVals().size();
    }

    @Override
    protected String getXVal(int index) {
        return data.getXVals().get(index);
    }

    @Override
    protected float getDataYMax() {
        return data == null ? 0f : data.getYMax();
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                // Every data set's bar for an x index is drawn in that same slot, so bars of
                // several sets overlap. MPAndroidChart instead places the data sets of one BarData
                // side by side within each x group.
                float left = xToPixel(entry.getXIndex() + BAR_SPACE / 2);
                float right = xToPixel(entry.getXIndex() + 1 - BAR_SPACE / 2);
                float bottom = 0f;
                float[] vals = entry.getVals();
                for (int k = 0; k < vals.length; k++) {
                    paint.setColor(set.getColor(k));
                    canvas.drawRect(left, yToPixel(bottom + vals[k]), right, yToPixel(bottom), paint);
                    if (isHighlighted(entry.getXIndex(), k)) {
                        paint.setColor(set.getHighLightColor());
                        paint.setAlpha(set.getHighLightAlpha());
                        canvas.drawRect(left, yToPixel(bottom + vals[k]), right, yToPixel(bottom), paint);
                    }
                    bottom += vals[k];
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(getXAxis().getTextColor());
                    paint.setTextAlign(Paint.Align.CENTER);
                    // The value is written with String.valueOf, not through the data set's value
                    // formatter that MPAndroidChart uses.
                    canvas.drawText(String.valueOf(entry.getVal()), (left + right) / 2, yToPixel(bottom) - 4, paint);
                }
            }
        }
    }

    private boolean isHighlighted(int xIndex, int stackIndex) {
        for (Highlight h : highlights) {
            if (h.getXIndex() == xIndex && h.getStackIndex() == stackIndex) {
                return true;
            }
        }
        return false;
    }
}
