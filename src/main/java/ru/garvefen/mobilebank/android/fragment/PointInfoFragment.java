/*
 * Shows the details of one branch point passed in through the arguments: name, address,
 * description, a color-coded status, a type icon, a distance and a small non-interactive map
 * centered on the point. The lifecycle callbacks are forwarded to the embedded MapView, which
 * needs them. A location service is connected while the fragment is resumed, and an OK result
 * recomputes the distance label. The map icon opens turn-by-turn navigation in the Google Maps
 * app, or offers to install it when the app is not present.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.LocationService;

public class PointInfoFragment extends CommonMBFragment implements LocationService.Listener {

    private static final int PLAY_SERVICES_REQUEST_CODE = 1;

    public static final String EXTRA_POINT = "point";

    /**
     * Connected in onResume and disconnected in onPause, so location is requested only while the
     * screen is visible.
     */
    private LocationService locationService = new LocationService();

    private BranchPoint point;

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The context check skips location work when the fragment has no host; each resume
        // requests the current location once.
        Context context = getContext();
        if (context != null) {
            locationService.connect(context);
            locationService.getCurrentLocationAsync(this);
        }
    }

    @Override
    public void onPause() {
        // The service is disconnected before the map and super are paused.
        locationService.disconnect();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to the view hierarchy, so it is destroyed together with the view,
        // not the fragment.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mapView is set only once onCreateView has run, so this callback can arrive while it is
        // still null.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * onViewCreated reads the point back from the arguments, so the fragment must be created
     * through this factory.
     */
    public static PointInfoFragment newInstance(final BranchPoint point) {
        PointInfoFragment instance = new PointInfoFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_POINT, point);
        instance.setArguments(arguments);

        return instance;
    }

    TextView pointName;
    TextView pointAddress;
    TextView pointDescription;
    TextView point_dist;
    TextView pointStatus;
    View dot_status;
    MapView mapView;
    ImageView pinImage;
    View showMapIcon;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_info_layout, container, false);
        pointName = (TextView) view.findViewById(R.id.point_name);
        pointAddress = (TextView) view.findViewById(R.id.point_address);
        pointDescription = (TextView) view.findViewById(R.id.point_description);
        point_dist = (TextView) view.findViewById(R.id.point_dist);
        pointStatus = (TextView) view.findViewById(R.id.point_status);
        dot_status = view.findViewById(R.id.dot_status);
        showMapIcon = view.findViewById(R.id.show_map_icon);
        mapView = (MapView) view.findViewById(R.id.mapView);
        pinImage = (ImageView) view.findViewById(R.id.pinImage);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The point must be set and mapView.onCreate called before fillViews, which reads the
        // point and requests the map.
        point = (BranchPoint) getArguments().getSerializable(EXTRA_POINT);
        mapView.onCreate(savedInstanceState);
        fillViews();

    }

    /**
     * A positive distance stored on the point is used as it is. Otherwise the distance to the
     * given location is computed in meters, and the label is hidden while there is no location.
     * Either value is divided by 1000 and shown with one decimal, so 2500 becomes "2.5" followed
     * by the km string.
     */
    void updateDistanceLabel(Location location) {
        String km = getString(R.string.km);
        float distance;
        if (point.getDistance() > 0) {
            distance = point.getDistance();
        } else {
            point_dist.setVisibility(location == null ? View.INVISIBLE : View.VISIBLE);
            distance = 0;
            if (location != null) {
                Location pointLocation = new Location("");
                pointLocation.setLatitude(point.getLatitude());
                pointLocation.setLongitude(point.getLongitude());
                distance =  pointLocation.distanceTo(location);
            }
        }
        point_dist.setText(String.format("%.1f %s", distance / 1000.0, km));
    }

    private void fillViews() {

        // The first call passes no location: it shows the stored distance, or hides the label
        // until onReceive supplies a location.
        updateDistanceLabel(null);

        getActivity().setTitle(BaseResourceHelper.mapPointTypeText(point.getType()));

        pointName.setText(point.getName());
        String address = point.getAddress();
        pointAddress.setText(address);
        pointDescription.setText(point.getDescription());

        int status_color = BaseResourceHelper.mapPointStatusColor(getContext(), point.getStatus());
        // The dot is tinted only when its background is a GradientDrawable; otherwise only the
        // text gets the status color.
        if (dot_status.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) dot_status.getBackground()).setColor(status_color);
        }
        pointStatus.setTextColor(status_color);
        pointStatus.setText(BaseResourceHelper.mapPointStatusText(point.getStatus()));

        pinImage.setImageDrawable(BaseResourceHelper.pointIconDrawable(point.getType()));

        // Status 0 overrides the color set above with black, so this must come after setTextColor.
        if (point.getStatus() == 0) {
            pointStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        showMapIcon.setOnClickListener(v -> openMap());
        // The map only displays the point; navigation is reached through the separate icon.
        mapView.setClickable(false);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                map.getUiSettings().setMapToolbarEnabled(false);

                // Centers on the point at zoom level 15 once the map is ready.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom( new LatLng(point.getLatitude(), point.getLongitude()), 15));
            }
        });
    }

    private void openMap() {
        // The intent is bound to the Google Maps package, so resolveActivity succeeds only when
        // that app is installed.
        String uri = "google.navigation:q=" + point.getLatitude() + "," + point.getLongitude();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // Without the app, a dialog offers to open its store page; the dialog is built with
            // the tapjacking protection theme and secured before it is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity(),
                    com.garratro.android.pdk.presenter.R.style.DialogTapjackingProtectionTheme
            );
            builder.setMessage(R.string.error_nogooglemaps)
                    .setCancelable(true)
                    .setPositiveButton(R.string.instal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Интент установки Google Maps
                            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.apps.maps"));
                            // The store page opens in a new task and is left out of the history.
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(myIntent);
                            } catch (ActivityNotFoundException e) {
                                // When no app can open the store link, an OK dialog reports the
                                // failure instead.
                                DialogHelper.showOkDialog(getContext(), -1,
                                        R.string.error_while_install_googlemaps, null);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, id) -> {
                        dialog.dismiss();
                    });
            CaptureSecurityExtKt.secureDialog(builder.create()).show();
        }
    }

    private double getDistanceBetween(Location from, Location to) {
        if (from != null && to != null) {
            return SphericalUtil.computeDistanceBetween(
                    new LatLng(from.getLatitude(), from.getLongitude()),
                    new LatLng(to.getLatitude(), to.getLongitude())
            );
        }
        return 0;
    }

    @Override
    public void onReceive(LocationService.ResultStatus status, Location location) {
        // Any status other than OK leaves the label as it was.
        if (status == LocationService.ResultStatus.OK) {
            updateDistanceLabel(location);
        }
    }
}
