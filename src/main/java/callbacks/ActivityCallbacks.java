/*
 * Host contract for a screen's logic; permission outcomes arrive through PermissionCallback, and
 * the two ints are the granted and denied messages.
 */
package callbacks;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;

/**
 * Services of the hosting screen: permission requests and error handling.
 */
public interface ActivityCallbacks {
    void requestPermissions(PermissionCallback callback, String[] permissions, int grantedMessage, int deniedMessage);

    ErrorHandler getErrorHandler();
}
