/*
 * Runs the start-up security checks in two steps. It first asks GoogleApiAvailability whether Play
 * services can be used; on any result other than SUCCESS it reports that code with a resolution
 * intent and stops. Otherwise it asks ProviderInstaller to update the security provider
 * asynchronously and maps the listener's success and failure onto the Callback.
 */
package certificates;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Start-up check of Google Play services, followed by an update of the security provider that
 * supplies the TLS certificates and ciphers.
 */
public class CertificateUpdater {

    public interface Callback {
        /**
         * Play services are missing or unusable, or the provider update failed; result is the
         * ConnectionResult code and errorIntent the resolution, if any.
         */
        void onPlayServicesCheck(int result, Intent errorIntent);

        /**
         * Play services are available and the security provider is up to date.
         */
        void onStartupChecksDone();
    }

    /**
     * Reports through exactly one callback method; the provider update runs in the background and
     * reports on the main thread.
     */
    public static void register(Context context, final Callback callback) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            // The resolution intent is null when the error has no user resolution, so callers must
            // handle a null intent.
            callback.onPlayServicesCheck(result, availability.getErrorResolutionIntent(context, result, null));
            return;
        }
        // Provider install failures reuse onPlayServicesCheck, so its code may come from either
        // step and must be read as a ConnectionResult code.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                callback.onStartupChecksDone();
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                callback.onPlayServicesCheck(errorCode, recoveryIntent);
            }
        });
    }
}
