/*
 * Text view whose underline is switched by toggling the underline bit in its paint flags. The bit
 * is set from the underlined XML attribute at inflation or changed later through setUnderlined.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.garvefen.mobilebanksdk.R;

/**
 * UnderlinedTextView able to show underlined text using attribute 'underlined'
 */
public class UnderlinedTextView extends AppCompatTextView {

    public UnderlinedTextView(Context context) {
        // No attribute set is read here, so the view starts without an underline until
        // setUnderlined is called.
        super(context);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomAttributes(attrs);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs);
    }

    protected void setCustomAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView);
        boolean underlined = ta.getBoolean(R.styleable.UnderlinedTextView_underlined, false);
        setUnderlined(underlined);
        // The typed array goes back to its pool once the single value has been read.
        ta.recycle();
    }

    public void setUnderlined(boolean isUnderlined) {
        if (isUnderlined) {
            // Only the underline bit changes; other paint flags keep their current values.
            super.setPaintFlags(super.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            super.setPaintFlags(super.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

}
