package com.garratro.inputs.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's edit text with a floating label and an error line under it: the open-source
 * MaterialEditText (com.rengwuxian.materialedittext), under the app's package.
 */
public class MaterialEditText extends com.rengwuxian.materialedittext.MaterialEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
