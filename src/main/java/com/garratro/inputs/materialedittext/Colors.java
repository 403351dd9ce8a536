/*
 * Returns true when the colour's weighted RGB magnitude exceeds 130; white gives 255 and counts as
 * light, while black gives 0.
 */
package com.garratro.inputs.materialedittext;

import android.graphics.Color;

public class Colors {

    public static boolean isLight(int color) {
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }
}
