/*
 * Only the two constructors that get an AttributeSet read the CustomFont my_font string and load
 * that font through the CustomFontManager singleton from the app's assets; the context-only
 * constructor leaves the default typeface.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.CustomFontManager;

/**
 * EditText that takes its font from the my_font attribute, as CustomTextView does.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomAttributes(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String customFont = attributeArray.getString(R.styleable.CustomFont_my_font);
        // In the layout editor no font is loaded, and a missing attribute leaves the typeface as
        // it is.
        if (customFont != null && !isInEditMode()) {
            Typeface typeface = CustomFontManager.getInstance().getFont(getContext().getAssets(), customFont);
            // The current bold or italic style is kept on the new font, and NORMAL is used when no
            // typeface is set yet.
            setTypeface(typeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
        }
        // This runs after getString, since the array's values can't be read once it is recycled.
        attributeArray.recycle();
    }
}
