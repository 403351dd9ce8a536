/*
 * Holds the state of the signed-in user in one lazily created instance: login and login time, the
 * push token, profile data copied from ProfileResponse, the institute and several flags.
 * beginSession and endSession open and close the session, and isAuthorized tests only for a login.
 * The push token goes to the server once both a login and a token are present, whichever arrives
 * last; tokens can also arrive by a local broadcast registered when the instance is built.
 * doLogout chains the logout request, session teardown and navigation.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.ClientSettings;
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument;
import ru.garvefen.mobilebanksdk.dto.item.Institute;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.holders.CookieManagerHolder;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.listeners.PushMessage;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.functions.Func1;

public class SessionHolder {

    private boolean financialOperationsDisabled;
    /**
     * Set by closeSessionDeferred only while authorized, and reset whenever a session begins or
     * ends.
     */
    private boolean isEndSessionDeferred;
    private String clientId;
    private String clientName;
    private String clientLogin;
    private String clientEmail;
    private String clientPhone;
    /**
     * Push token, set by setToken or by the local broadcast. endSession leaves it in place.
     */
    private String token;
    private DefaultPaymentInstrument defaultPaymentInstrument;
    private Institute institute;
    private boolean onePassAvailable;
    private InstituteSettingsResponse instituteSettings;
    private boolean firstEntry;
    private Date lastLoginDatetime;
    /**
     * Starts as an empty ClientSettings so that getClientSettings has a value before any profile
     * arrives. accept replaces it with whatever the profile holds.
     */
    private ClientSettings clientSettings = new ClientSettings();
    private List<String> accessAttributes;
    public static final String EXTRA_PAYMENTS_PUSH = "EXTRA_PAYMENTS_PUSH";
    public static final String EXTRA_PAYMENTS_PID = "EXTRA_PAYMENTS_PID";
    public static final String EXTRA_PUSH_MESSAGE = "EXTRA_PUSH_MESSAGE_4234256";
    private boolean applicationStarted;
    private PushMessage pushMessage;
    private String login;
    private Date loginTime;
    private String resourceAvatarId;
    private static SessionHolder instance;

    private DynamicOperationAvailability availability;

    /**
     * The receiver only stores the broadcast token. Unlike setToken it does not call trySendToken,
     * so that token is sent at the next beginSession or setToken.
     */
    private SessionHolder() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseBankApplication.getContext());
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                token = intent.getStringExtra("ru.garvefen.mobilebank.android.token");
            }
        }, new IntentFilter("ru.garvefen.mobilebank.android.token"));
    }

    /**
     * Created on first use. The constructor registers its receiver with BaseBankApplication's
     * context, so that context must be available by then.
     */
    public static SessionHolder getInstance() {
        if(instance == null) {
            instance = new SessionHolder();
        }

        return instance;
    }

    public boolean isApplicationStarted() {
        return applicationStarted;
    }

    public void setApplicationStarted(boolean applicationStarted) {
        this.applicationStarted = applicationStarted;
    }

    public boolean isAuthorized() {
        return login != null;
    }

    public String getLogin() {
        return login;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    /**
     * Clears any deferred close left over from an earlier session, tries to send a pending push
     * token, then notifies every UserEnterListener module.
     */
    public void beginSession(String login) {
        loginTime = new Date();
        this.login = login;
        isEndSessionDeferred = false;
        trySendToken();
        Collection<UserEnterListener> userEnterListeners = ModulesManager.getModules(UserEnterListener.class);
        for (UserEnterListener listener : userEnterListeners) {
            listener.onUserAuthorized();
        }
    }

    /**
     * Every cookie is removed from the shared cookie store, and the current money storage item is
     * cleared. Profile fields, the token and the institute stay as they are.
     */
    public void endSession() {
        this.login = null;
        this.loginTime = null;
        isEndSessionDeferred = false;
        CookieManagerHolder.get().getCookieManager().getCookieStore().removeAll();
        BaseBankApplication.setCurrentMoneyStorageItem(null);
    }

    public void setToken(String token) {
        this.token = token;
        trySendToken();
    }

    public boolean getFinancialOperationsDisabled() {
        return financialOperationsDisabled;
    }

    public ClientSettings getClientSettings() {
        return clientSettings;
    }


    /**
     * Errors from the subscribe request are mapped to a null result, so a failure is dropped
     * without notice. Example: setToken("t") before login sends nothing, and a later
     * beginSession("u") sends "t".
     */
    private void trySendToken() {
        if(login!= null && token!=null) {
            WebService.getPushNotificationsSubscribeRequest(token)
                    .onErrorReturn(new Func1<Throwable, MainResponse>() {
                        @Override
                        public MainResponse call(Throwable throwable) {
                            return null;
                        }
                    }).subscribe();
        }
    }

    /**
     * Falls back from the field to SharedPreferences and then to a new empty Institute, so it
     * never returns null. The fallback is kept in the field.
     */
    public Institute getInstitute() {
        if(this.institute == null) {
            this.institute = SharedPreferencesHelper.getInstitute();
        }
        if(this.institute == null) {
            this.institute = new Institute();
        }
        return this.institute;
    }

    /**
     * Has no effect when no user is logged in.
     */
    private void endSessionDeferred() {
        if(isAuthorized()) {
            isEndSessionDeferred = true;
        }
    }

    private boolean isEndSessionDeferred() {
        return isEndSessionDeferred;
    }

    public static void closeSessionDeferred() {
        getInstance().endSessionDeferred();
    }

    public static boolean isCloseSessionDeferred() {
        return getInstance().isEndSessionDeferred();
    }

    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    /**
     * A null profile is ignored. Otherwise every profile field is overwritten, with nulls where
     * the profile has them, and the institute is also saved to SharedPreferences, where
     * getInstitute can load it later.
     */
    public void accept(ProfileResponse profileResponse) {
        if(profileResponse == null) return;
        this.institute = profileResponse.getInstitute();
        SharedPreferencesHelper.setInstitute(this.institute);
        this.clientSettings = profileResponse.getClientSettings();
        this.financialOperationsDisabled = profileResponse.isFinancialOperationsDisabled();
        this.accessAttributes = profileResponse.getAccessAttributes();
        this.clientId = profileResponse.getActorId();
        this.clientLogin = profileResponse.getClientLogin();
        this.clientName = profileResponse.getClientName();
        this.clientEmail = profileResponse.getClientEmail();
        this.clientPhone = profileResponse.getClientPhone();
        this.resourceAvatarId = profileResponse.getResourceAvatarId();
        this.lastLoginDatetime = profileResponse.getLastLoginDatetime();
    }

    public void accept(DefaultPaymentInstrument defaultPaymentInstrument) {
        // A null argument keeps the previous instrument instead of clearing it.
        if (defaultPaymentInstrument == null) return;
        this.defaultPaymentInstrument = defaultPaymentInstrument;
    }

    public static void doLogout(Context context, boolean toSplash) {
        doLogout(context, toSplash, () -> {});
    }

    /**
     * Request errors are mapped to null so that the stream completes. The terminate action then
     * ends the session, opens the splash or login screen and dismisses the progress dialog; the
     * callback runs after it, on completion.
     */
    public static void doLogout(Context context, boolean toSplash, Callback callback) {
        ProgressDialog progressDialog = DialogHelper.getProgressDialog(context);
        progressDialog.show();
        WebService.getLogoutRequest()
                .onErrorReturn((throwable) -> null)
                .doOnTerminate(() -> {
                    getInstance().endSession();
                    if (toSplash) {
                        BaseBankApplication.getApp().getFlowFactory()
                                .execute(context, "module.main", "activity.splash");
                    } else {
                        BaseBankApplication.getApp().getFlowFactory()
                                .execute(context, "module.main", "activity.login.newtask");
                    }
                    progressDialog.dismiss();
                })
                .doOnCompleted(() -> callback.action())
                .subscribe();
        // Runs as soon as subscribe returns, apart from the terminate action.
        WebService.removeAllDataFromCache();
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientLogin() {
        return clientLogin;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    /**
     * Returns a new object built from the type and id, so callers cannot change the held
     * instrument. Returns null when none has been accepted.
     */
    public DefaultPaymentInstrument getDefaultPaymentInstrument() {
        return (defaultPaymentInstrument != null) ? new DefaultPaymentInstrument(
                defaultPaymentInstrument.getType(), defaultPaymentInstrument.getId())
                : null;
    }

    public PushMessage getPushBundle() {
        return pushMessage;
    }

    public void setPushBundle(PushMessage pushBundle) {
        pushMessage = pushBundle;
    }

    public InstituteSettingsResponse getInstituteSettings() {
        return instituteSettings;
    }

    public void setInstituteSettings(InstituteSettingsResponse instituteSettings) {
        this.instituteSettings = instituteSettings;
    }

    public boolean isFirstEntry() {
        return firstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        this.firstEntry = firstEntry;
    }

    public String getResourceAvatarId() {
        return resourceAvatarId;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public Date getLastLoginDatetime() {
        return lastLoginDatetime;
    }

    public void setDynamicOperationAvailability(DynamicOperationAvailability availability) {
        this.availability = availability;
    }

    public DynamicOperationAvailability getDynamicOperationAvailability() {
        return availability;
    }
}
