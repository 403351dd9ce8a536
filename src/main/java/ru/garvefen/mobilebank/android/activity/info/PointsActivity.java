/*
 * Hosts one fragment for branch points: either the details of a single BranchPoint passed in the
 * intent, or the PointsFragment list. The static startForSelect helpers open the screen for a
 * result, from an activity or a fragment, with a selection flag and a list of point types. On each
 * resume it checks for Google Play Services. If the problem is one the user can resolve, it shows
 * the library's error dialog, and cancelling that dialog closes the screen.
 */
package ru.garvefen.mobilebank.android.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.PointInfoFragment;
import ru.garvefen.mobilebank.android.fragment.PointsFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;

public class PointsActivity extends NavigationDrawerActivity {

    public static final  String EXTRA_POINT = "point";
    public static final  int    POINT_INFO  = 1;
    public static final  String EXTRA_ACTION = "action";
    public static final  String EXTRA_TYPES  = "types";
    private static final int    REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    public static void startForSelect(Activity activity, int requestCode, BranchPoint.Type ... types) {
        Intent intent = createIntentForSelect(activity, types);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForSelect(Fragment fragment, int requestCode, BranchPoint.Type ... types) {
        Intent intent = createIntentForSelect(fragment.getContext(), types);

        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntentForSelect(Context context, BranchPoint.Type ... types) {
        Intent intent = new Intent(context, PointsActivity.class);
        // Carries the selection flag and the requested types; passing no types gives an empty
        // list.
        intent.putExtra("is_for_select", true);
        // The types are copied into an ArrayList so they travel as a Serializable extra.
        intent.putExtra(EXTRA_TYPES, new ArrayList<>(Arrays.asList(types)));

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A missing action extra defaults to 0 and selects the list, so only an explicit
        // POINT_INFO shows details.
        if (getIntent().getIntExtra(EXTRA_ACTION, 0) == POINT_INFO) {

            BranchPoint point = (BranchPoint) getIntent().getExtras().getSerializable(EXTRA_POINT);

            if (point != null) {
                transaction.replace(R.id.content_frame,
                        PointInfoFragment.newInstance(point));
                transaction.commit();
            } else {
                // If details are requested without a point, there is nothing to show and the
                // screen closes.
                finish();
            }

        } else {
            transaction.replace(R.id.content_frame, new PointsFragment());
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the Play Services dialog checks again.
        checkPlayServices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for the recovery request stop here and never reach the superclass; only a cancel
        // shows the message and closes the screen.
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if (resultCode == RESULT_CANCELED) {
                showInfoMessageDelayed("Google Play Services must be installed.");
                finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability
                .getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Errors the user cannot resolve show no dialog, and the screen stays open.
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode,
                        REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            }
            return false;
        }
        return true;
    }
}
