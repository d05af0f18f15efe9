/*
 * Computes quadkey-style tile identifiers for the area a map camera shows. tileKeys samples five
 * points (the camera target plus the four corners of the visible bounds), turns each into a key
 * two zoom levels coarser than the camera, and returns the distinct keys.
 */
package ru.garvefen.mobilebanksdk.helpers;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashSet;

import com.google.android.gms.maps.Projection;

public class MapTileKeys {

    private static LatLng[] boundsCorners(CameraPosition cameraPosition, LatLngBounds bounds) {
        return new LatLng[]{
                cameraPosition.target,
                bounds.southwest,
                bounds.northeast,
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude)
        };
    }

    private static String toQuadKey(double lat, double lon, int z) {
        StringBuilder tileKey = new StringBuilder();
        double pow2z = 1 << z;
        int tileX = (int) Math.floor(((180 + lon) / 360) * pow2z);
        // Latitude maps linearly, not by Mercator projection: lat 90 gives row 0, lat 0 gives row
        // 2^(z-1), lat -90 gives row 2^z.
        int tileY = (int) Math.floor((1 - (lat + 90)/180) * pow2z);
        String tileXBits = Integer.toString(tileX, 2);
        String tileYBits = Integer.toString(tileY, 2);
        // Bits are read from least significant upward, padded with '0' past the binary string's
        // length; each digit is 2*yBit+xBit. Example z=2, tileX=1, tileY=2: digits "1" then "2",
        // reversed below to "21".
        for (int i = 1; i <= z; i++) {
            char b1 = tileYBits.length() - i < 0 ? '0' : tileYBits.charAt(tileYBits.length() - i);
            char b2 = tileXBits.length() - i < 0 ? '0' : tileXBits.charAt(tileXBits.length() - i);
            if (b1 == '1') {
                if (b2 == '1') {
                    tileKey.append("3");
                } else {
                    tileKey.append("2");
                }
            } else {
                if (b2 == '1') {
                    tileKey.append("1");
                } else {
                    tileKey.append("0");
                }
            }
        }
        tileKey.reverse();
        return tileKey.toString();
    }

    public static HashSet<String> tileKeys(CameraPosition pos, Projection reporter) {
        // Zoom 14.7 truncates to 14, so keys are built at level 12.
        int targetZoom = (int)pos.zoom - 2;
        LatLng[] corners = boundsCorners(pos, reporter.getVisibleRegion().latLngBounds);
        // The set collapses sample points that fall in the same tile.
        HashSet<String> keys = new HashSet<>();
        for (LatLng corner : corners) {
            keys.add(toQuadKey(corner.latitude, corner.longitude, targetZoom));
        }
        return keys;
    }

}
