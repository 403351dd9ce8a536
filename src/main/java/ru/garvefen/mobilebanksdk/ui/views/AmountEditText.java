package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Amount field: takes digits with a fraction part, or whole units only once set to round.
 */
public class AmountEditText extends CustomEditText {

    public AmountEditText(Context context) {
        super(context);
        setRound(false);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRound(false);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRound(false);
    }

    public void setRound(boolean round) {
        setInputType(round ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
