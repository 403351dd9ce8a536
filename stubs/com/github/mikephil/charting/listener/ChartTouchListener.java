// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.listener.ChartTouchListener
// (MPAndroidChart, not served by any registry): only its gesture kinds, which the stand-in chart reports.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
