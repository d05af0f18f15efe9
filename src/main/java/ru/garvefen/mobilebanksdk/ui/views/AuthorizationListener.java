/*
 * Notified when a Secure3DView begins authorizing and when it extracts MD and PaRes.
 */
package ru.garvefen.mobilebanksdk.ui.views;

public interface AuthorizationListener {
    void onAuthorizationStarted(Secure3DView view);
    void onAuthorizationResult(String MD, String PaRes);
}
