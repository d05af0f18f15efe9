/*
 * Completes sign-in for a login fragment and loads the user profile before moving to the main
 * screen. attach marks the stored login as logged in, tells the session, sends a pin-status
 * request whose result is ignored, clears the service cache and calls loadProfile. loadProfile
 * shows a progress dialog kept in a shared field. On success it updates the session and replaces
 * the current activity with MainActivity. A failed response or an error leads to a retry dialog:
 * retry calls loadProfile again, while the other button or cancelling runs the caller's callback.
 * reset clears the config and notifies password-change listeners that the session ended.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Iterator;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebank.android.AnnouncementService;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentHost;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

import callbacks.ResponseCallback;

import registry.ObjectRegistry;

import listeners.PasswordChangeListener;

public class LoginManager implements FragmentHost {
    private final String TAG = "BasicLoginManager";
    private Session session;
    /**
     * loadProfile replaces this on every call, and the success, failure and error paths each
     * dismiss it; it exists only after loadProfile has created it.
     */
    private ProgressDialog progressDialog;

    public LoginManager() {
        session = Session.getSession();
    }

    @Override
    public void reset() {
        // The config is cleared before the listeners run, so any listener reading ConfigHelper
        // sees the cleared state.
        ConfigHelper.clear();
        for (Iterator iterator = ObjectRegistry.getAll(PasswordChangeListener.class).iterator(); iterator.hasNext();) {
            PasswordChangeListener listener = (PasswordChangeListener) iterator.next();
            listener.onSessionEnd();
        }
    }

    @Override
    public void attach(final Fragment fragment, final ActionCallback callback) {
        String pin = ConfigHelper.getLogin();
        // Without a stored login nothing happens: no dialog is shown and the callback is not run.
        if (pin == null) {
            return;
        }
        ConfigHelper.markLoggedIn();
        session.onLoggedIn(pin);

        // Errors from this request are mapped to a null response and the subscription takes no
        // consumer, so its outcome never affects the flow.
        ServiceApi.getPinStatus(fragment.getString(R.string.app_versionName))
                .onErrorReturn(LoginManager::toMainResponse)
                .subscribe();

        ServiceApi.clearCache();

        loadProfile(fragment, callback);
    }

    private void onProfileError(Fragment fragment, ActionCallback callback, Throwable throwable) {
        progressDialog.dismiss();
        showRetryDialog(fragment, callback);
    }

    private static MainResponse toMainResponse(Throwable throwable) {
        return null;
    }

    private void loadProfile(final Fragment fragment, ActionCallback callback) {
        Context context = fragment.getContext();
        // A fragment without a context stops here silently, with no progress dialog and no
        // callback.
        if (context == null) {
            return;
        }
        progressDialog = DialogHelper.createProgressDialog(context);
        progressDialog.show();
        ServiceApi.getProfile().subscribe(new ResponseCallback<ProfileResponse>() {
            public void handle(ProfileResponse response) {
                progressDialog.dismiss();
                if (response.isSuccess()) {
                    session.updateProfile(response);
                    FragmentActivity activity = fragment.getActivity();
                    // The session is updated before this check, so a detached fragment still
                    // leaves the new profile in place, but no navigation happens.
                    if (activity == null) {
                        return;
                    }
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();

                    if (ModuleSettings.isAnnouncementsEnabled()) {
                        activity.startService(new Intent(activity, AnnouncementService.class));
                    }
                } else {
                    showRetryDialog(fragment, callback);
                }
            }

            @Override
            public void onResult(ProfileResponse response) {
                handle(response);
            }
        }, error -> onProfileError(fragment, callback, (Throwable) error));
    }

    private void showRetryDialog(Fragment fragment, ActionCallback callback) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Retry reloads the profile with the same callback, so the loop can repeat any number of
        // times; both ways of giving up dismiss the dialog and run the callback if one was given.
        DialogHelper.showDialogCancelable(
                context,
                -1, R.string.error_server_connection_repeat,
                (dialog, which) -> onRetryClicked(fragment, callback, dialog, which),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
        );
    }

    private void onRetryClicked(Fragment fragment, ActionCallback callback, DialogInterface dialog, int which) {
        loadProfile(fragment, callback);
    }
}
