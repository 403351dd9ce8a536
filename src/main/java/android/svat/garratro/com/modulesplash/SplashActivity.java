/*
 * Holds the splash screen until three conditions are all met: the activity is resumed, the
 * asynchronous security provider install has finished or been given up, and the capabilities
 * request has succeeded and at least SPLASH_TIME_OUT has passed since it started. At creation it
 * starts the provider install and a location step that asks for fine location permission or reads
 * the current location, geocodes it to a country code and writes the results through
 * SharedPreferencesHelper. Most paths through the location step end in requestCapabilities.
 * Several callbacks call openLogin, and only the call that finds all three flags set opens the
 * login flow and finishes this activity.
 */
package android.svat.garratro.com.modulesplash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.flow.FlowFactory;
import com.garratro.android.pdk.flow.ui.FlowActivity;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.garratro.android.pdk.presenter.interfaces.RxComposable;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.errors.ErrorMessage;
import ru.garvefen.mobilebanksdk.helpers.LocationService;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.utils.InternetReachability;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;
import ru.garvefen.mobilebanksdk.utils.listeners.OnHolderReadyListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends FlowActivity
        implements ProviderInstaller.ProviderInstallListener, RxComposable {
    /**
     * Request code given to the Play services error dialog; onActivityResult matches it to
     * schedule a provider install retry.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    private Capabilities capabilities = Capabilities.getInstance();
    private View appSettingsView;
    private static final int LOCATION_PERMISSION_CODE = 99;

    /**
     * Minimum time in milliseconds, counted from the latest capabilities request, before the
     * capabilities flag is set.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Delay in milliseconds before a retried capabilities request when the settings view is
     * visible.
     */
    private static int RETRY_TIME_OUT = 1000;

    /**
     * Reset on every requestCapabilities call, so the minimum splash time restarts with each
     * retry.
     */
    private long requestCapabilitiesStartTime;
    private LocationService locationService;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Set on return from the Play services error dialog and cleared in onPostResume after the
     * install is retried.
     */
    private boolean mRetryProviderInstall = false;
    /**
     * True only between onResume and onPause, so openLogin never navigates while the activity is
     * paused.
     */
    private boolean isActivityResumed = false;
    private boolean isPlayServicesInstallationCompleted = false;
    private boolean isCapabilitiesLoadingCompleted = false;
    /**
     * Set once the system location settings screen opens, so the next onResume runs findLocation
     * again.
     */
    private boolean isGPSSensorWasRequested;

    @Override
    public FlowFactory getFlowFactory() {
        return BaseBankApplication.getApp().getFlowFactory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reapplies the current configuration and display metrics to the resources before the
        // layout is inflated.
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());

        //a second launcher start while the task already exists just finishes this instance
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Returning here skips the provider install, location and capabilities steps, so the
            // duplicate instance starts no work.
            finish();
            return;
        }

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The result arrives in onProviderInstalled or onProviderInstallFailed, and both can mark
        // the Play services step complete.
        ProviderInstaller.installIfNeededAsync(this, this);

        appSettingsView = findViewById(R.id.app_settings);
        // The progress view stays visible only for the BOA flavor.
        if (BankFlavor.current() != BankFlavor.BOA) {
            View appProgressView = findViewById(R.id.app_progress);
            appProgressView.setVisibility(View.GONE);
        }
        // Clears capabilities before the location step reaches requestCapabilities.
        capabilities.clear();
        findLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE: {
                // An empty result array counts as a denial, so the app moves on to capabilities
                // with no location stored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveLocation();
                } else {
                    requestCapabilities();
                }
                break;
            }
        }
    }

    private void saveLocation() {
        locationService = new LocationService();
        locationService.connect(this);
        // Written first so the source stays "failed" unless storeLocationData later overwrites it.
        SharedPreferencesHelper.setSourceLocation("failed");
        locationService.getCurrentLocationAsync(new LocationService.Listener() {
            @Override
            public void onReceive(LocationService.ResultStatus status, Location location) {
                // SHOULD_ENABLE_GPS leads to the settings prompt. Any other status with a null
                // location skips storage and requests capabilities.
                if (!status.equals(LocationService.ResultStatus.SHOULD_ENABLE_GPS)) {
                    if (location != null) {
                        storeLocationData(location);
                    } else {
                        requestCapabilities();
                    }
                } else {
                    showLocationSettingDialog(SplashActivity.this);
                }
            }
        });
    }

    private void storeLocationData(Location location) {
        Geocoder geocoder = new Geocoder(this);
        try {
            // Asks the geocoder for at most one address.
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            // Nothing is stored unless an address with a non-empty country code comes back. A
            // location from a mock provider is marked "can_be_fake".
            if (null != listAddresses && !listAddresses.isEmpty() && !TextUtils.isEmpty(listAddresses.get(0).getCountryCode())) {
                SharedPreferencesHelper.setSourceLocation(location.isFromMockProvider() ? "can_be_fake" : "not_fake");
                SharedPreferencesHelper.setCoordinates(location);
                SharedPreferencesHelper.setLocationCode(listAddresses.get(0).getCountryCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs whether geocoding succeeds, returns nothing or throws
            // IOException, so the service is disconnected and capabilities are requested either
            // way.
            locationService.disconnect();
            requestCapabilities();
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    private void showLocationSettingDialog(Context context) {
        if (context == null) {
            return;
        }

        // Cancel moves on to capabilities with no location. Settings hands the flow to onResume
        // through isGPSSensorWasRequested.
        new AlertDialog
                .Builder(context)
                .setMessage(R.string.ask_location_settings)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.cancel();
                    requestCapabilities();
                })
                .setPositiveButton(context.getString(R.string.settings), (dialog, which) -> {
                    startLocationSettingActivity();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    private void startLocationSettingActivity() {
        try {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            // The flag is set only after startActivity succeeds. If no activity handles the
            // intent, capabilities are requested at once.
            isGPSSensorWasRequested = true;
        } catch (Exception e) {
            Log.d(getLocalClassName(), "Cannot open activity for change location settings", e);
            requestCapabilities();
        }
    }

    private void findLocation() {
        // Without the permission, the answer comes later in onRequestPermissionsResult and
        // "not_permitted" is stored for now. With it, the location is read at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionsHelper.requestPermissions(
                    SplashActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE, R.string.location_permission_title, R.string.location_permission_dialog_text);
            SharedPreferencesHelper.setSourceLocation("not_permitted");
        } else {
            saveLocation();
        }
    }

//Region GooglePlay protection region

    @Override
    public void onProviderInstalled() {
        // Navigates only if the activity is resumed and capabilities have already finished.
        isPlayServicesInstallationCompleted = true;
        openLogin();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // A user-resolvable error shows the Play services dialog unless the activity is finishing.
        // Cancelling that dialog marks the step complete. Any other error marks it complete at
        // once.
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            if (!isFinishing()) {
                // Recoverable error. Show a dialog prompting the user to
                // install/update/enable Google Play services.
                googleApiAvailability.getErrorDialog(this, errorCode, ERROR_DIALOG_REQUEST_CODE, dialog -> {
                    // The user chose not to take the recovery action
                    onProviderInstallerNotAvailable();
                    isPlayServicesInstallationCompleted = true;
                    openLogin();
                }).show();
            }
        } else {
            // Google Play services is not available.
            onProviderInstallerNotAvailable();
            isPlayServicesInstallationCompleted = true;
            openLogin();
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    private void onProviderInstallerNotAvailable() {
        // This is reached if the provider cannot be updated for some reason.
        // App should consider all HTTP communication to be vulnerable, and take
        // appropriate action.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            // Set a flag here so the installation is retried in onPostResume.
            mRetryProviderInstall = true;
        }
    }

//EndRegion GooglePlay protection region

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;

        // After returning from location settings, findLocation runs once more. openLogin follows
        // because the other steps may have finished while the activity was paused.
        if (isGPSSensorWasRequested) {
            isGPSSensorWasRequested = false;
            findLocation();
        }
        openLogin();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mRetryProviderInstall) {
            // We can now safely retry installation.
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        // Cleared whether or not a retry was started, so each return from the error dialog
        // triggers at most one retry.
        mRetryProviderInstall = false;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that a delayed openLogin firing while the activity is
        // paused does not navigate. onResume calls openLogin again.
        isActivityResumed = false;
        super.onPause();

        // The location service is disconnected on pause and reconnects only through another
        // saveLocation.
        if (locationService != null) {
            locationService.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops capability callbacks reaching the destroyed activity, and
        // unsubscribing cancels pending reachability checks.
        capabilities.setHolderReadyListener(null);
        compositeSubscription.unsubscribe();
    }

    private void updateDialogCancelClick() {
        // Finishes when runtime settings are unavailable, otherwise opens the configured settings
        // activity and keeps the splash open.
        if (!ApplicationPropertiesHelper.isRuntimeSettingsAvailable()) {
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this,
                    BaseBankApplication.getApp().getSdkConfig().getAppSettingsActivity()));
        }
    }

    /**
     * Returns false after showing the update dialog and true for any other result, so callers
     * continue only on true.
     */
    private boolean checkRevision(MainResponse response) {
        // result code 5: the app revision is not supported any more
        if (response.getResult() == 5) {
            DialogHelper.showOpenGooglePlayDialog(this,
                    (dialog, which) -> updateDialogCancelClick(),
                    this::finish,
                    ErrorMessage.getMessage(response));
            return false;
        }
        return true;
    }

    private void requestCapabilities() {
        requestCapabilitiesStartTime = System.currentTimeMillis();
        OnHolderReadyListener holderReadyListener = new OnHolderReadyListener() {
            @Override
            public void onHolderReady(MainResponse response) {
                if (checkRevision(response))
                    openNextDelay();
            }

            @Override
            public void onHolderPreparationFailed(Throwable throwable) {
                // Failures that arrive while the activity is finishing are ignored, so no dialog
                // appears.
                if (isFinishing()) return;

                // A RequestException whose response has an unsupported revision shows the update
                // dialog instead of the retry dialog.
                if (throwable instanceof RequestException) {
                    MainResponse response = ((RequestException) throwable).getResponse();
                    if (!checkRevision(response)) {
                        return;
                    }
                }

                // Checks connectivity first, then maps the throwable and the reachability result
                // to a message resource. The subscription is kept so onDestroy can cancel it.
                Subscription subscription = InternetReachability.checkConnection()
                        .doOnSuccess(isAvailable -> {
                            final String error = getString(
                                    ErrorHandlerImpl.mapMessage(throwable, isAvailable));
                            showConnectionProblemDialog(error);
                        }).subscribe();
                addSubscription(subscription);
            }
        };

        // Replaces any earlier listener, so a retry receives only the latest request's callbacks.
        capabilities.setHolderReadyListener(holderReadyListener);
        capabilities.request();
    }

    private void showConnectionProblemDialog(String error) {
        DialogHelper.showYesNoDialog(
                SplashActivity.this,
                null,
                error + "\n\n" + getString(R.string.error_repeat_subtitle),
                (dialog, which) -> {
                    // Yes retries at once when the settings view is hidden, or after
                    // RETRY_TIME_OUT when it is visible. No and cancelling the dialog both finish
                    // the activity.
                    if (appSettingsView.getVisibility() != View.VISIBLE) {
                        requestCapabilities();
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(this::requestCapabilities, RETRY_TIME_OUT);
                    }
                },
                (dialog, which) -> finish(),
                dialog -> finish());
    }

    private void openNextDelay() {
        long requestDuration = System.currentTimeMillis() - requestCapabilitiesStartTime;
        // Example: a request that took 1200 ms posts a delay of 1800 ms, giving 3000 ms in total.
        // One that took 3500 ms opens at once, and exactly 3000 ms posts a zero delay.
        if (requestDuration > SPLASH_TIME_OUT) {
            isCapabilitiesLoadingCompleted = true;
            openLogin();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                isCapabilitiesLoadingCompleted = true;
                openLogin();
            }, SPLASH_TIME_OUT - requestDuration);
        }
    }

    private void openLogin() {
        // Called from onResume, the provider callbacks and openNextDelay, so the last of the three
        // conditions to be met triggers navigation. finish removes the splash from the back stack.
        if (isActivityResumed && isCapabilitiesLoadingCompleted && isPlayServicesInstallationCompleted) {
            BaseBankApplication.getApp().getFlowFactory().execute(SplashActivity.this, "module.main", "activity.login");
            finish();
        }
    }
}
