// Stand-in for MPAndroidChart v2.2's com.github.mikephil.charting.components.Legend (MPAndroidChart,
// not served by any registry): the stand-in chart draws no legend; the app only hides it.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
