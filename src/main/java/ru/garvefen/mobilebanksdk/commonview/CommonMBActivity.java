/*
 * Base activity for the banking screens. It applies the language saved in preferences when the
 * context is attached, and it closes itself when the shared session says the application was not
 * started. On every resume it checks the server session and recreates itself if the saved language
 * changed. Each setContentView overload applies the institute theme before the layout is inflated.
 * Info and error messages both end in showInfoMessage, which prefers a snackbar on the window root
 * and falls back to a toast.
 */
package ru.garvefen.mobilebanksdk.commonview;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garratro.android.pdk.flow.FlowFactory;
import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.helpers.LocaleHelper;
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver;
import com.garratro.android.pdk.presenter.lifecycleview.CommonActivity;
import com.garratro.outputs.messages.SnackBarBuilder;

import java.util.Locale;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.errors.AlertManager;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.Institute;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public abstract class CommonMBActivity extends CommonActivity {

    /**
     * Locale the resources had at creation; onResume compares the saved language against it to
     * decide whether to recreate.
     */
    private Locale currentLocale;

    protected SessionHolder sessionHolder = SessionHolder.getInstance();

    @Override
    public FlowFactory getFlowFactory() {
        return BaseBankApplication.getApp().getFlowFactory();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // With no saved language the system configuration is kept; otherwise the base context is
        // wrapped so every resource lookup uses the saved locale, and this is applied again after
        // recreate() because the context is attached anew.
        String lang = SharedPreferencesHelper.getLang(newBase);
        if(lang == null){
            super.attachBaseContext(newBase);
        }else {

            Locale newLocale = LocaleHelper.createLocale(lang);
            Context context = LocaleHelper.setLocale(wrap(newBase, newLocale), newLocale);
            super.attachBaseContext(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorHandler = createErrorHandler(this);
        // The error handler is told and the activity finishes, but finish() does not stop the rest
        // of onCreate, so currentLocale is still read.
        if(!sessionHolder.isApplicationStarted()) {
            errorHandler.handleApplicationRecreated();
            finish();
        }
        currentLocale = getResources().getConfiguration().locale;
    }

    protected ErrorHandler createErrorHandler(Context context) {
        return new ErrorHandlerImpl(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A postponed session close is carried out here, before the server session check below.
        if (SessionHolder.isCloseSessionDeferred()) {
            SessionHolder.closeSessionDeferred();
        }

        sessionCheck();

        Locale newLocale = LocaleHelper.createLocale(SharedPreferencesHelper.getLang(this));
        // Recreating only when the saved language is non-empty and differs from currentLocale
        // avoids a loop: after recreate, attachBaseContext applies the same locale, so the next
        // onResume finds them equal.
        if (!newLocale.getLanguage().isEmpty() && !newLocale.equals(currentLocale)) {
            LocaleHelper.setLocale(this, newLocale);
            recreate();
        }
    }

    @Override
    public boolean isPermissionGranted(String[] permissions) {
        return PermissionsHelper.isPermissionGranted(this, permissions);
    }

    private void sessionCheck() {
        // Only an authorized session is checked; an unsuccessful response and a request error both
        // go to errorHandler, and success does nothing.
        if(sessionHolder.isAuthorized()){
            WebService.getSessionCheckRequest()
                    .subscribe(mainResponse -> {
                        if (!mainResponse.isSuccess()) {
                            errorHandler.handle(mainResponse);
                        }
                    }, WebService.createErrorHandleAction(errorHandler));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The theme must be set before super inflates the layout, because views read theme
        // attributes as they are created; the other two overloads do the same.
        setInstituteTheme();
        super.setContentView(layoutResID);
    }

    private void setInstituteTheme() {
        // Keeps the current theme when no institute matches the session's institute id or the
        // institute has no theme for this screen's type.
        Institute institute = ModulesManagerHelper.findInstitute(sessionHolder.getInstitute().getId());
        if(institute == null) return;

        Integer themeId = institute.getTheme(getThemeType());
        if(themeId == null) return;

        setTheme(themeId);
    }

    @Override
    public void setContentView(View view) {
        setInstituteTheme();
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setInstituteTheme();
        super.setContentView(view, params);
    }

    private Institute.Type getThemeType() {
        // Reads the string of the custom type attribute from the current theme and maps it to an
        // Institute.Type, so an institute can supply a different theme per screen type.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.type, typedValue, true);
        return Institute.Type.fromString(typedValue.string);
    }

    @Override
    public void registerSmsReceiver(SmsCodeReceiver receiver) {
        ModuleProperties.isSmsReceiverEnabled();
    }

    @Deprecated
    public void alert(int messageId) {
        alert(getString(messageId));
    }

    @Deprecated
    public void alert(String message) {
        new AlertManager(this).buildAlert(message);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSnakeBar(View view, int messageId) {
        showSnakeBar(view, getString(messageId));
    }

    @Override
    public void showSnakeBar(View view, String errorMessage) {
        new SnackBarBuilder(view, errorMessage).show();
    }

    @Override
    public void showInfoMessage(int messageId) {
        showInfoMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(int messageId) {
        showErrorMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(String message) {
        // Errors are shown exactly like info messages.
        showInfoMessage(message);
    }

    @Override
    public void showInfoMessage(String infoMessage) {
        // The snackbar is attached to the root of the content view and the soft keyboard is
        // hidden; a toast is used when there is no content view yet.
        final View element = findViewById(android.R.id.content);
        if (element != null) {
            View rootView = element.getRootView();
            if (rootView != null) {
                showSnakeBar(rootView, infoMessage);
                hideSoftKeyboard();
                return;
            }
        }
        showToast(infoMessage);
    }
}
