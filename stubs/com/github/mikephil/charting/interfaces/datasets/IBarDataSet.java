// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.interfaces.datasets.IBarDataSet
// (MPAndroidChart, not served by any registry): what the bar chart reads of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of stack index, the colours repeating. */
    int getColor(int index);

    int getHighLightColor();

    int getHighLightAlpha();

    boolean isDrawValuesEnabled();
}
