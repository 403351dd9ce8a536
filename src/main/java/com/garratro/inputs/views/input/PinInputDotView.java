/*
 * A PIN entry view that pairs an inner EditText from the inflated layout with a row of dot images,
 * one per allowed character. XML attributes are read before init, so the dots are built with the
 * configured count, tint and drawables. Each text change calls setPinLength, which redraws only
 * the dots between the old and new length. It then calls the completion listener when the length
 * reaches the dot count. A click can clear the PIN, forwards to the caller's listener, and then
 * focuses the field and shows the keyboard.
 */
package com.garratro.inputs.views.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.garratro.inputs.helpers.ViewHelperKt;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.R;

@Deprecated
public class PinInputDotView extends FrameLayout {

    private boolean isClearPinOnClick = false;
    
    private EditText editPin;
    private LinearLayout containerDot;

    private final int DEFAULT_DRAWABLE_EMPTY = R.drawable.ic_dot_empty_20dp;
    private final int DEFAULT_DRAWABLE_FULL = R.drawable.ic_dot_full_20dp;

    private int pinMaxLength = 6;
    /**
     * Count of dots now drawn full. setPinLength compares against it to repaint only the changed
     * dots.
     */
    private int lastLength = 0;
    private int drawableEmpty = DEFAULT_DRAWABLE_EMPTY;
    private int drawableFull = DEFAULT_DRAWABLE_FULL;
    private int tintColor;

    private OnPinInputCompletedListener completedListener;
    private View.OnClickListener onClickListener;

    public PinInputDotView(Context context) {
        super(context);
        init();
    }

    public PinInputDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public PinInputDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    public PinInputDotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs);
        init();
    }

    /**
     * Each attribute falls back to the field's current value or the default drawable. The
     * TypedArray is recycled in finally even if a lookup throws.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PinInputDotView, 0, 0);
        try {
            pinMaxLength = a.getInteger(R.styleable.PinInputDotView_maxLength, pinMaxLength);
            tintColor = a.getColor(R.styleable.PinInputDotView_tint, tintColor);
            drawableEmpty = a.getResourceId(R.styleable.PinInputDotView_drawableEmpty, DEFAULT_DRAWABLE_EMPTY);
            drawableFull = a.getResourceId(R.styleable.PinInputDotView_drawableFull, DEFAULT_DRAWABLE_FULL);
            isClearPinOnClick = a.getBoolean(R.styleable.PinInputDotView_pinDotClearOnClick, isClearPinOnClick);
        } finally {
            a.recycle();
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pin_input_dot, this);

        bindView();
        // Must run after bindView, because it reads the dot container and sets the filter on the
        // inner field.
        setPinMaxLength(pinMaxLength);

        // In the layout editor only a background colour is set, and no listeners are wired.
        if (isInEditMode()) {
            setBackgroundColor(Color.parseColor("#ffee55"));
        } else {
            editPin.addTextChangedListener(new AfterTextChangedTextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    int length = s.length();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    setPinLength(length);
                    // Compared with the dot count, not pinMaxLength. The two match after
                    // setPinMaxLength rebuilds the dots. Any later change that leaves the text at
                    // full length calls the listener again.
                    if (length >= containerDot.getChildCount()) {
                        if (completedListener != null) {
                            completedListener.onCompleted(editPin.getText().toString());
                        }
                    }
                }
            });

            editPin.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ViewHelperKt.showSoftKeyboard(getContext());
                    }
                }
            });

            // Registered on super because this class's setOnClickListener only stores the caller's
            // listener, which this handler then calls.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClearPinOnClick) {
                        clear();
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    focusToEditPin();
                }
            });
        }
    }

    private void bindView() {
        editPin = findViewById(R.id.edit_pin);
        containerDot = findViewById(R.id.container_dot);
    }

    public void setPinMaxLength(int length) {
        pinMaxLength = length;
        int size = containerDot.getChildCount();
        // When the dot count already equals the requested length, the filter and dots are left as
        // they are, though pinMaxLength is still updated.
        if (size == length) {
            return;
        }
        editPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        containerDot.removeAllViews();

        for (int i = 0; i < length; i++) {
            containerDot.addView(createDot());
        }
        // New dots all start empty, so the counter is reset. The current text then fills the
        // matching number, e.g. 3 characters with 4 new dots fills dots 0 to 2.
        lastLength = 0;
        setPinLength(editPin.length());
    }

    private ImageView createDot() {
        AppCompatImageView img = new AppCompatImageView(getContext());

        // Converts 5dp to pixels with rounding, e.g. density 2.75 gives 13.75 + 0.5, truncated to
        // 14.
        int padding = (int) ((5 * getResources().getDisplayMetrics().density) + 0.5f);
        img.setPadding(padding, padding, padding, padding);

        img.setImageResource(drawableEmpty);
        img.setColorFilter(tintColor);

        return img;
    }

    /**
     * Clamps the length to the range 0 to dot count, then repaints only the range between old and
     * new. From 4 down to 2, dots 2 and 3 are emptied. From 2 up to 5, dots 2, 3 and 4 are filled.
     */
    private void setPinLength(int length) {
        int childCount = containerDot.getChildCount();

        if (length < 0) {
            length = 0;
        }
        if (length > childCount) {
            length = childCount;
        }
        if (length == lastLength) {
            return;
        }

        int start;
        int end;
        boolean empty;
        if (length < lastLength) {
            start = length;
            end = lastLength;
            empty = true;
        } else {
            start = lastLength;
            end = length;
            empty = false;
        }
        for (int i = start; i < end; i++) {
            // The cast holds because every child is added by createDot.
            AppCompatImageView imageView = (AppCompatImageView) containerDot.getChildAt(i);
            setDotState(imageView, empty);
        }

        lastLength = length;
    }

    private void setDotState(AppCompatImageView view, boolean empty) {
        if (empty) {
            view.setImageResource(drawableEmpty);
        } else {
            view.setImageResource(drawableFull);
        }
    }

    /**
     * Goes through the text watcher, which empties the dots and resets the counter.
     */
    public void clear() {
        editPin.setText("");
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * The keyboard is requested even when the inner field is null.
     */
    public void focusToEditPin() {
        if (editPin != null) {
            editPin.requestFocus();
        }
        ViewHelperKt.showSoftKeyboard(getContext());
    }

    /**
     * Returns the filled-dot count, capped at the dot count, not the raw text length.
     */
    public int getLength() {
        return lastLength;
    }

    public int getMaxLength() {
        return pinMaxLength;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editPin.addTextChangedListener(watcher);
    }

    public EditText getEditText() {
        return editPin;
    }

    public void setText(CharSequence text) {
        editPin.setText(text);
    }

    public Editable getText() {
        return editPin.getText();
    }

    public void setCompletedListener(OnPinInputCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    public interface OnPinInputCompletedListener {
        void onCompleted(String code);
    }
}
