/*
 * Converts density-independent pixels to pixels by multiplying by the display density.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConverterUtils {

    public static int convertDpToPixel(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero, e.g. 3 dp at density 1.5 gives 4.
        return (int) (dp * metrics.density);
    }

}
