// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.highlight.Highlight (MPAndroidChart,
// not served by any registry): a highlighted stack of the bar at an x index.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int xIndex;
    private final int stackIndex;

    public Highlight(int xIndex, int stackIndex) {
        this.xIndex = xIndex;
        this.stackIndex = stackIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
