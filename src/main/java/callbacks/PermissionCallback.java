/*
 * One boolean covers the whole request, so a single denial makes it false.
 */
package callbacks;

/**
 * Told whether all the requested permissions were granted.
 */
public interface PermissionCallback {
    void onResult(boolean allGranted);
}
