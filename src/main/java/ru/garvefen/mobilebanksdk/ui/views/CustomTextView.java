/*
 * Applies a font named in XML and loaded through CustomFontManager from the app assets, and dims
 * the view to half opacity while it is disabled. The font is read once, by the constructors that
 * receive attributes; the single-Context constructor applies no custom font.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.CustomFontManager;

/**
 * Расширенное поведение TextView, позволяющее задавать шрифт из определенной папки для возможных вариантов начертания
 */
public class CustomTextView extends TextView {

    protected String _customFont = null;
    /**
     * Last style passed to setTypeface; setCustomAttributes applies the custom font with whatever
     * style was last recorded here, so a bold or italic setting is carried over to the new font.
     */
    protected int _style;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomAttributes(attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.5f);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomAttributes(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCustomAttributes(attrs);
    }

    protected void setCustomAttributes(AttributeSet attrs) {
        TypedArray attributeArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CustomFont);

        _customFont = attributeArray.getString(R.styleable.CustomFont_my_font);

        // Skipped in the layout editor preview; without the my_font attribute the typeface set up
        // by the super constructor stays.
        if(_customFont!=null&&!isInEditMode()) {
            Typeface customFont = CustomFontManager.getInstance().getFont(getContext().getAssets(), _customFont);
            // Calls super directly, so applying the font does not overwrite _style.
            super.setTypeface(customFont, _style);
        }
        // Recycled once both reads are done, since the array must not be used after this call.
        attributeArray.recycle();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        _style = style;
        super.setTypeface(tf, style);
    }
}
