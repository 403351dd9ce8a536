package com.garratro.inputs.views.input;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's PIN entry field: the open-source PinEntryEditText (com.alimuzaffar.lib.pin), with
 * the length it was set to and whether it is filled.
 */
public class PinEntryEditText extends com.alimuzaffar.lib.pin.PinEntryEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    @Override
    public void setMaxLength(int maxLength) {
        super.setMaxLength(maxLength);
    }

    public boolean isFull() {
        return getText() != null && getText().length() == mMaxLength;
    }
}
