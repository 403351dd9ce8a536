package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;

/**
 * Watcher для textInputLayout с возможностью
 * устанавливать параметры ошибки на input
 * с учетом длины введенного поля
 * <p>
 * При помощи проброски статического вызова {@link TextInputLayoutHelper}
 */
public class CharacterCountErrorWatcher extends AfterTextChangedTextWatcher {

    private final TextInputLayout mTextInputLayout;

    private int mMinLen;

    private int mMaxLen;

    /**
     * The bounds are fixed here and passed as given. Their order is not checked.
     */
    public CharacterCountErrorWatcher(TextInputLayout textInputLayout, int minLen, int maxLen) {
        mTextInputLayout = textInputLayout;
        mMinLen = minLen;
        mMaxLen = maxLen;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change. The helper decides whether an error is shown and which one.
        TextInputLayoutHelper.setError(mTextInputLayout,mMinLen,mMaxLen);

    }
}
