/*
 * Wraps the platform FingerprintManager behind API-level checks. The manager is looked up only on
 * Android M and later. Every method does nothing, or returns false, when the level is lower or the
 * service lookup gave null.
 */
package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class FingerprintHelper {
    private FingerprintManager manager;

    private FingerprintHelper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService(Class) itself needs API 23, which is why the lookup sits inside the
            // version check; below that level, manager stays null.
            manager = context.getSystemService(FingerprintManager.class);
        }
    }

    public static FingerprintHelper create(Context context) {
        return new FingerprintHelper(context);
    }

    public void authenticate(FingerprintManager.CryptoObject crypto, int flags
            , CancellationSignal cancel, FingerprintManager.AuthenticationCallback callback, Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager != null) {
            // The platform signature takes the cancellation signal before the flags, so the
            // arguments are reordered relative to this method's own parameters.
            manager.authenticate(crypto, cancel, flags, callback, handler);
        }
    }

    public boolean hasEnrolledFingerprints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager != null) {
            return manager.hasEnrolledFingerprints();
        }
        return false;
    }

    public boolean isHardwareDetected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager != null) {
            return manager.isHardwareDetected();
        }
        return false;
    }

}
