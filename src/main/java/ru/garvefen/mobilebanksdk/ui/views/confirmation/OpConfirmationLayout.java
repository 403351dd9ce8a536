package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;

/**
 * Place of an operation's confirmation: initConfirmation asks the OpConfirmationUser module of the
 * descriptor's type for its OpConfirmator and shows that one's view. With no module for the type
 * there is nothing to confirm and the layout counts as valid.
 */
public class OpConfirmationLayout extends FrameLayout {

    private OpConfirmator opConfirmator;

    public OpConfirmationLayout(Context context) {
        super(context);
        init();
    }

    public OpConfirmationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpConfirmationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setText(getClass().getSimpleName());
            addView(textView);
        }
    }

    /**
     * Replaces any confirmation shown before.
     */
    public void initConfirmation(ConfirmRequestDescriptor descriptor, String transRef, SmsCodeReceiverRequester smsCodeReceiverRequester) {
        removeAllViews();
        opConfirmator = null;
        OpConfirmationUser user = descriptor != null ? ModulesManagerHelper.findOpConfirmationUser(descriptor.getType()) : null;
        if (user != null) {
            opConfirmator = user.getOpConfirmator(getContext(), descriptor, transRef, smsCodeReceiverRequester);
        }
        if (opConfirmator != null) {
            addView(opConfirmator.getView());
        }
    }

    public boolean hasOpConfirmator() {
        return opConfirmator != null;
    }

    public OpConfirmator getOpConfirmator() {
        return opConfirmator;
    }

    /**
     * Null when there is nothing to confirm.
     */
    public ConfirmationHolder getConfirmVal() {
        return opConfirmator != null ? opConfirmator.getConfirmVal() : null;
    }

    public boolean isValid() {
        return opConfirmator == null || opConfirmator.isValid();
    }

    /**
     * A string resource id, or -1 when there is none.
     */
    public int getErrorMessage() {
        return opConfirmator != null ? opConfirmator.getErrorMessage() : -1;
    }

    /**
     * submitCallback runs when the user finishes the input (the keyboard's done key),
     * onChangeCallback on each change of it.
     */
    public void setActions(Callback submitCallback, Callback onChangeCallback) {
        if (opConfirmator != null) {
            opConfirmator.setActions(submitCallback, onChangeCallback);
        }
    }
}
