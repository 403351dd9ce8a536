/*
 * Lets a user choose the server host, simulator ("fake") mode, root checking and protocol
 * revision, and opens test screens or sends local test pushes. onCreate binds views, loads current
 * values from ApplicationPropertiesHelper and SharedPreferencesHelper, wires the listeners and
 * inflates one settings view per AppSettingsUser module. Saving writes the preferences, refreshes
 * the application properties, lets each module save its own view, then restarts the app flow at
 * the splash screen. prepareHost is static and reduces typed text to host, optional port and path.
 */
package ru.garvefen.mobilebank.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.lifecycleview.CaptureSecureAppCompatActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.VersionInfo;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushNotificationListener;
import ru.garvefen.mobilebanksdk.modulity.module.AppSettingsUser;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class AppSettingsActivity extends CaptureSecureAppCompatActivity {

    /**
     * True when the current host is the literal "fake"; saveSettings replaces it with the
     * simulator switch state.
     */
    private boolean isFakeMode;

    private String host = "";
    private String protocolRevision = "";

    private EditText hostEditText;
    private Button buttonHostSelection;
    private EditText editProtocolRevision;
    private CustomSwitch simulatorSwitch;
    private CustomSwitch rootCheckSwitch;
    private ViewGroup containerModules;
    private Button buttonSave;
    private Button buttonInputTest;
    private Button buttonPushTest;
    private Button buttonCaptchaTest;
    private CustomTextView textVersion;
    private List<AppSettingsUser> modules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_settings);
        bindView();
        host = ApplicationPropertiesHelper.getHost();
        // In fake mode the host field shows the last stored host instead of "fake" and is
        // disabled, so turning the simulator off leaves a host to edit.
        isFakeMode = "fake".equals(host);
        buttonHostSelection.setOnClickListener(v -> openHostSelector());
        hostEditText.setText(isFakeMode ? SharedPreferencesHelper.getHost() : host);
        hostEditText.setEnabled(!isFakeMode);
        // Initial states are set programmatically, and the change listener is attached only
        // afterwards.
        simulatorSwitch.setCheckedProgrammatically(isFakeMode);
        rootCheckSwitch.setCheckedProgrammatically(SharedPreferencesHelper.isRootCheckEnabled());
        editProtocolRevision.setText(SharedPreferencesHelper.getProtocolRevision());
        simulatorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> hostEditText.setEnabled(!isChecked));
        buttonSave.setOnClickListener(v -> {
            saveSettings();
            openSplash();
        });
        buttonInputTest.setOnClickListener(v -> InputsTestActivity.start(this));
        buttonCaptchaTest.setOnClickListener(v -> CaptchaTestActivity.start(this));
        buttonPushTest.setOnClickListener(v -> {
            // c is the listener's position: even positions get a push with pid 10 and odd
            // positions one with pid 9, and every listener also gets a second push of type
            // "message" tagged with c. With three listeners, positions 0 and 2 get pid 10 and
            // position 1 gets pid 9.
            int c = 0;
            List<PushNotificationListener> pushNotificationList = ModulesManager.getModules(PushNotificationListener.class);
            for (PushNotificationListener notificationListener : pushNotificationList) {
                RemoteMessage.Builder builder = new RemoteMessage.Builder("test");
                if (c % 2 == 0) {
                    builder.addData("pid", "10");
                    builder.addData("body", System.currentTimeMillis() + " Pay taxes and sleep well");
                    builder.addData("sound", "42");
                    PushMessage pushMessage = new PushMessage(builder.build());
                    notificationListener.onPushReceived("test", pushMessage);
                } else {
                    RemoteMessage.Builder builder1 = new RemoteMessage.Builder("test");
                    builder1.addData("pid", "9");
                    builder1.addData("body", System.currentTimeMillis() + " New GIBDD bills found");
                    builder1.addData("sound", "1165");
                    PushMessage pushMessage1 = new PushMessage(builder1.build());
                    notificationListener.onPushReceived("test", pushMessage1);
                }
                RemoteMessage.Builder builder1 = new RemoteMessage.Builder("test");
                builder1.addData("body", System.currentTimeMillis() + " Message in the bottle " + c);
                builder1.addData("sound", "265");
                builder1.addData("type", "message");
                PushMessage pushMessage2 = new PushMessage(builder1.build());
                notificationListener.onPushReceived("test", pushMessage2);
                c++;
            }
        });
        showVersionInfo();
        inflateModules();
    }

    private void bindView() {
        hostEditText = (EditText) findViewById(R.id.host);
        buttonHostSelection = (Button) findViewById(R.id.button_host_selection);
        simulatorSwitch = (CustomSwitch) findViewById(R.id.simulator_mode);
        rootCheckSwitch = (CustomSwitch) findViewById(R.id.root_check);
        containerModules = (ViewGroup) findViewById(R.id.container_modules);
        buttonSave = (Button) findViewById(R.id.save_button);
        textVersion = (CustomTextView) findViewById(R.id.text_version);
        editProtocolRevision = (EditText) findViewById(R.id.protocol_revision);
        buttonInputTest = (Button) findViewById(R.id.button_input_test);
        buttonCaptchaTest = findViewById(R.id.button_captcha_test);
        buttonPushTest = (Button) findViewById(R.id.button_send_payment_push);
    }

    private void showVersionInfo() {
        VersionInfo info = BaseBankApplication.getApp().getSdkConfig().getVersionInfo();
        textVersion.setText(String.format("%s (%s)", info.getSystemVersionName(), info.getVersionName()));
    }

    public static String prepareHost(String rawHost) {
        String ret = "";
        try {
            if (!rawHost.startsWith("http") && !rawHost.startsWith("https"))
                rawHost = "https://" + rawHost;
            URL url = new URL(rawHost);
            StringBuilder hostBuilder = new StringBuilder();
            hostBuilder.append(url.getHost());
            if (url.getPort() != -1) {
                hostBuilder.append(":").append(url.getPort());
            }
            hostBuilder.append(url.getPath());
            ret = hostBuilder.toString();
        } catch (MalformedURLException ignored) {
            // ignored
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; only the positive answer calls the inherited back handling,
        // and nothing is saved.
        DialogHelper.showYesNoDialog(this,
                "",
                "Do really want to leave without saving?",
                (dialog, which) -> AppSettingsActivity.super.onBackPressed(),
                null, null);
    }

    private void openHostSelector() {
        // A choice only fills the host field; nothing is stored until Save is pressed.
        final CharSequence[] items = new CharSequence[]{
                "alpha.example/mobilebank/service",
                "beta.example:11004/mobilebank/service",
                "10.7.15.90:7002/mobilebank/service",
                "10.7.4.20:7002/mobilebank/service"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialog, which) -> hostEditText.setText(items[which]));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void saveSettings() {
        protocolRevision = editProtocolRevision.getText().toString();
        String rawHost = hostEditText.getText().toString();
        host = prepareHost(rawHost);
        // If the text cannot be parsed, the previously stored host is kept; an empty field stores
        // an empty host.
        if (host.isEmpty() && !rawHost.isEmpty()) host = SharedPreferencesHelper.getHost();
        isFakeMode = simulatorSwitch.isChecked();
        SharedPreferencesHelper.setRootCheck(rootCheckSwitch.isChecked());
        SharedPreferencesHelper.setFakeMode(isFakeMode);
        SharedPreferencesHelper.setHost(host);
        SharedPreferencesHelper.setProtocolRevision(protocolRevision);
        // The refresh comes after the preference writes so it reads the new values, and the
        // modules save after it.
        ApplicationPropertiesHelper.refresh();
        notifyModules();
    }

    private void openSplash() {
        // Restarts the main flow at its splash step and finishes this screen, so the settings take
        // effect through a fresh start.
        BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main", "activity.splash");
        finish();
    }

    private void inflateModules() {
        modules = ModulesManager.getModules(AppSettingsUser.class);
        for (AppSettingsUser user : modules) {
            // Each module builds its own view against the container; the views are added in module
            // order.
            View c = user.inflate(containerModules);
            containerModules.addView(c);
        }
    }

    private void notifyModules() {
        // Guards against a save before the modules have been loaded.
        if (modules == null) return;
        for (AppSettingsUser module : modules) {
            module.save();
        }
    }
}
