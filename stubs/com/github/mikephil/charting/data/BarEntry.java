// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.data.BarEntry (MPAndroidChart, not
// served by any registry): one bar at an x index, made of stacked values from the bottom up.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float[] vals;
    private final int xIndex;

    public BarEntry(float[] vals, int xIndex) {
        this.vals = vals;
        this.xIndex = xIndex;
    }

    public float[] getVals() {
        return vals;
    }

    public int getXIndex() {
        return xIndex;
    }

    /** The height of the whole bar: the sum of its stacks. */
    public float getVal() {
        float sum = 0f;
        for (float val : vals) {
            sum += val;
        }
        return sum;
    }
}
