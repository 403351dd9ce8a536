// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.components.YAxis (MPAndroidChart,
// not served by any registry): a value axis with its range, label count and label step.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private int labelCount = 6;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The set maximum, else dataMax. */
    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(axisMaxValue) ? dataMax : axisMaxValue;
    }

    /** The set minimum, else the smaller of 0 and dataMin. */
    public float getAxisMinimum(float dataMin) {
        return Float.isNaN(axisMinValue) ? Math.min(0f, dataMin) : axisMinValue;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The step between two labels: the range in labelCount - 1 equal steps, at least the granularity if enabled. */
    public float getLabelStep(float min, float max) {
        float step = labelCount > 1 ? (max - min) / (labelCount - 1) : max - min;
        return granularityEnabled ? Math.max(step, granularity) : step;
    }

    /** As in the library's forced mode: exactly count labels, evenly spread from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }
}
