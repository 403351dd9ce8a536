/*
 * Centred clickable text that, when tapped, passes the privacy policy URL to
 * ExternalIntentUtils.openUrl. The URL is read from StaticWebService once per instance, while the
 * field is initialised during construction. If the URL is null or empty, a tap does nothing.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;

import ru.garvefen.mobilebanksdk.net.rest.StaticWebService;

public class PrivacyPolicyButton extends AppCompatTextView {
    private final String privacyPolicyUrl = StaticWebService.getPrivacyPolicyUrl();

    public PrivacyPolicyButton(Context context) {
        super(context);
        init();
    }

    public PrivacyPolicyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyPolicyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setGravity(Gravity.CENTER);

        setOnClickListener(v -> openInBrowserDialog());
    }

    private void openInBrowserDialog() {
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            return;
        }
        ExternalIntentUtils.openUrl(getContext(), privacyPolicyUrl);
    }
}
