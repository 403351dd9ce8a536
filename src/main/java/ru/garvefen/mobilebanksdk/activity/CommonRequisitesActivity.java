/*
 * Shows an account's requisites as rendered output views and offers actions from a toolbar menu.
 * start() packs the requisites, source id and type into the intent, and onCreate reads them back
 * and fills the layout. The menu dialog holds one button per RequisitesMenuUser module plus a send
 * button; sending first fetches a subject from the server, then shows an email and subject form,
 * and finally asks the server to send the requisites to that address, with progress shown around
 * each call.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Requisites;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.RequisitesMenuUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

import rx.functions.Action1;

public class CommonRequisitesActivity extends NavigationDrawerActivity {

    private static final String EXTRA_KEY_REQUISITES = "CommonRequisitesActivity.EXTRA_KEY_REQUISITES";
    private static final String EXTRA_KEY_SOURCE_ID = "CommonRequisitesActivity.EXTRA_KEY_SOURCE_ID";
    private static final String EXTRA_KEY_TYPE = "CommonRequisitesActivity.EXTRA_KEY_TYPE";

    private Requisites requisites;
    private String sourceId;
    private int type;

    private TextView accountLabel;
    private LinearLayout container;

    /**
     * Requisites travel as a Serializable extra, which is why onCreate reads them with
     * getSerializableExtra.
     */
    public static void start(Context context,
                              Requisites requisites,
                              String sourceId,
                              int type) {
        Intent intent = new Intent(context, CommonRequisitesActivity.class);
        intent.putExtra(EXTRA_KEY_REQUISITES, requisites);
        intent.putExtra(EXTRA_KEY_SOURCE_ID, sourceId);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisites);
        // Views are looked up before the extras are read so that fillViews can populate them.
        init();
        Intent intent = getIntent();
        requisites = (Requisites)intent.getSerializableExtra(EXTRA_KEY_REQUISITES);
        sourceId = intent.getStringExtra(EXTRA_KEY_SOURCE_ID);
        // A missing type extra becomes 0.
        type = intent.getIntExtra(EXTRA_KEY_TYPE, 0);
        fillViews();
    }

    private void init() {
        accountLabel = findViewById(R.id.account_label);
        container = findViewById(R.id.parameters);
        addMoreButtonToToolbar();
    }

    private void addMoreButtonToToolbar() {
        ImageView more = findViewById(R.id.more_button);
        more.setOnClickListener(view -> onToolbarMoreClick());
    }

    private void onToolbarMoreClick() {
        // This local container holds the menu buttons and shadows the field that lists requisites.
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        Dialog dialog =  DialogHelper
                .getCustomViewDialog(this, container,
                        di -> {
                            Button cancel = ((AlertDialog) di).getButton(Dialog.BUTTON_NEGATIVE);
                            cancel.setOnClickListener(view -> di.dismiss());
                        },
                        R.string.requirements,
                        R.string.empty_string);
        for (final RequisitesMenuUser module : ModulesManager.getModules(RequisitesMenuUser.class)) {
            Button button = new Button(this);
            // Each module sets up its own button and receives the dialog, requisites, source id
            // and type so it can act and close the menu itself.
            module.attach(this, button, dialog, requisites, sourceId, type);
            container.addView(button);
        }
        Button sendEmail = new Button(this);
        sendEmail.setText(getResources().getText(R.string.send_requirements));
        sendEmail.setOnClickListener(view -> {
            // The menu closes before the subject request starts; the mail form opens only after
            // the server returns a subject.
            dialog.dismiss();
            getSubject();
        });
        container.addView(sendEmail);

        dialog.show();
    }

    private void showMailOptionsDialog(String subject) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_email_with_subject, null);
        EditText email = view.findViewById(R.id.email);
        EditText subj = view.findViewById(R.id.subject);
        subj.setText(subject);
        // The address field starts with the email saved through SharedPreferencesHelper.
        email.setText(SharedPreferencesHelper.getCheckEmail());
        email.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field is flagged while typing; the address format is checked when
                // sending.
                String err = s.length() == 0 ? getString(R.string.error_req_param) : null;
                email.setError(err);
            }
        });
        DialogHelper.showCustomViewDialog(this, di -> {
            Button ok = ((AlertDialog) di).getButton(Dialog.BUTTON_POSITIVE);
            // Setting a listener on the shown dialog's positive button replaces its automatic
            // dismiss, so the form stays open until the address matches Patterns.EMAIL_ADDRESS.
            ok.setOnClickListener(view1 -> {
                String e = email.getText().toString();
                if (!Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
                    email.setError(getString(R.string.error_invalid_email));
                } else {
                    sendPDF(e, subj.getText().toString());
                    di.dismiss();
                }
            });
        }, view, R.string.check_to_email_title_long, R.string.check_to_email_send);
    }

    private void sendPDF(String email, String subject) {
        // Progress is hidden on both paths; a response whose isSuccess is false goes to
        // errorHandler just like a thrown error.
        showProgress(null);
        addSubscription(WebService.getSendRequisitesRequest(sourceId, type, email, subject)
        .subscribe(new Action1<MainResponse>() {
            @Override
            public void call(MainResponse response) {
                hideProgress();
                if (response.isSuccess()) {
                    showInfoMessage(R.string.send_success);
                } else {
                    errorHandler.handle(response);
                }
            }
        }, e -> {
            hideProgress();
            errorHandler.handle(e);
        }));
    }

    private void getSubject() {
        // Same progress and error handling as sendPDF; success opens the mail form prefilled with
        // the server's subject.
        showProgress(null);
        addSubscription(WebService.getSendRequisitesRequestSubject(sourceId, type)
                .subscribe(response -> {
                    hideProgress();
                    if (response.isSuccess()) {
                        showMailOptionsDialog(response.getSubject());
                    } else {
                        errorHandler.handle(response);
                    }
                }, e -> {
                    hideProgress();
                    errorHandler.handle(e);
                }));
    }

    private void fillViews() {
        // With no requisites or no details, the parameter list is hidden and the label is left
        // unset.
        if (requisites == null || requisites.getDetails() == null || requisites.getDetails().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        accountLabel.setText(requisites.getLabel());
        // The factory turns each Output into a view using the outputs factory from
        // ModuleProperties and the shared currency formatter.
        OutputFactory factory = OutputFactory.newInstance(
                ModuleProperties.getMainOutputsFactory(),
                CurrencyFormatFactory.getInstance());
        for (Output output : requisites.getDetails()) {
            View view = factory.create(this, output, null);
            // Outputs the factory cannot render come back as null and are skipped.
            if (view == null) {
                continue;
            }
            container.addView(view);
        }
    }
}
