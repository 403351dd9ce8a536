/*
 * Works out which map tiles the current camera shows. The camera target and the four corners of
 * the visible bounds are each converted into a quadkey string at two levels below the camera zoom.
 * The set removes duplicates, so at most five keys come back.
 */
package ru.garvefen.mobilebanksdk.helpers;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.HashSet;

public class MapHelper {

    public static HashSet<String> getVisibleTiles(CameraPosition cameraPosition,
                                                  Projection projection) {
        VisibleRegion region = projection.getVisibleRegion();
        LatLng[] arrayToDetectTiles = getArrayToDetectTiles(cameraPosition, region.latLngBounds);
        HashSet<String> tiles = new HashSet<>();
        for (LatLng pointToDetectTile : arrayToDetectTiles) {
            // The float zoom is truncated before subtracting; e.g. 12.7 becomes 12, so keys are
            // built at level 10.
            String tileNumber = getTileNumber(pointToDetectTile.latitude, pointToDetectTile.longitude, (int) cameraPosition.zoom - 2);
            tiles.add(tileNumber);
        }
        return tiles;
    }

    private static LatLng[] getArrayToDetectTiles(CameraPosition cameraPosition, LatLngBounds latLngBounds) {
        LatLng[] res = new LatLng[5];
        res[0] = cameraPosition.target;
        res[1] = latLngBounds.southwest;
        res[2] = latLngBounds.northeast;
        // The two remaining corners, southeast and northwest, are built by mixing the latitudes
        // and longitudes of the bounds.
        res[3] = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);
        res[4] = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        return res;
    }

    private static String getTileNumber(final double lat, final double lon, final int zoom) {
        // Builds a quadkey by interleaving the bits of the tile's x and y indices
        StringBuilder stringBuilder = new StringBuilder();
        // Both axes are scaled linearly over 2^zoom cells, with y counted from the north so that
        // latitude 90 gives y 0. No Mercator projection is applied.
        double xtile = (lon + 180) / 360 * (1 << zoom);
        double ytile = (1 - (lat + 90) / 180) * (1 << zoom);
        String y = Integer.toString((int) Math.floor(ytile), 2);
        String x = Integer.toString((int) Math.floor(xtile), 2);
        // Bits are read from the least significant end, with a missing high bit read as 0, and
        // each digit is 2*ybit + xbit. E.g. zoom 2 at lat 0, lon 0 gives x = y = 2, binary "10",
        // which produces "0" then "3", reversed to "30". For zoom 0 or below the loop does not run
        // and the key is empty.
        for (int i = 1; i <= zoom; i++) {
            char b;
            char v;
            if (y.length() - i < 0) b = '0';
            else b = y.charAt(y.length() - (i));
            if (x.length() - i < 0) v = '0';
            else v = x.charAt(x.length() - i);
            if (b == '1') {
                if (v == '1')
                    stringBuilder.append("3");
                else {
                    stringBuilder.append("2");
                }
            } else {
                if (v == '1')
                    stringBuilder.append("1");
                else stringBuilder.append("0");
            }
        }
        stringBuilder.reverse();
        return stringBuilder.toString();
    }
}
