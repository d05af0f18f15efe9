/*
 * Robolectric shadow that replaces the Play services availability check, so the app's checks
 * always get success for any context and minimum version.
 */
package ru.garvefen.mobilebank.android;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Google Play services, as on a phone that has them installed and up to date; the
 * app's own availability checks still run against it.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
