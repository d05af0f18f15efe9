/*
 * Splash screen that opens the configured main activity only when three flags are all true: the
 * activity is resumed, the minimum display time has passed, and the startup service checks are
 * done. Each event that sets one of these flags calls openMainIfReady, which does nothing until
 * the last flag arrives, then starts the main activity and finishes the splash. loadMainData
 * registers a listener with the CapabilitiesManager singleton and starts loading. A valid response
 * starts the minimum-delay timer, while errors show a retry dialog. CertificateUpdater calls back
 * with the Play services result, and a user-resolvable error shows Google's dialog, whose
 * dismissal counts as checked.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.common.GoogleApiAvailability;

import listeners.CapabilitiesListener;
import certificates.CertificateUpdater;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.settings.AppSettings;
import exceptions.ServerErrorException;

public class SplashActivity extends AppCompatActivity implements CertificateUpdater.Callback {

    /**
     * Minimum time the splash stays visible, counted from startTimeMillis and not from onCreate.
     */
    private static int splashDelayMs = 3000;
    /**
     * Pause before reloading, used only when the settings view is visible.
     */
    private static int retryDelayMs = 1000;
    private static final int REQUEST_PLAY_SERVICES = 1;

    /**
     * Reset on every loadMainData call, so after a retry the delay counts from the latest load.
     */
    private long startTimeMillis;
    private CapabilitiesManager capabilityManager = CapabilitiesManager.getInstance();

    /**
     * Set when the Play services request returns. onPostResume then registers with
     * CertificateUpdater again to rerun the checks, and clears the flag.
     */
    private boolean resultReceived = false;
    /**
     * Each of these three flags must be true before openMainIfReady moves on.
     */
    private boolean resumed = false;
    private boolean servicesChecked = false;
    private boolean delayElapsed = false;

    private View settingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        CertificateUpdater.register(this, this);

        settingsView = findViewById(R.id.app_settings);

        // The progress view stays visible only for the BOA flavor.
        if (BankFlavor.detectCurrent() != BankFlavor.BOA) {
            findViewById(R.id.app_progress).setVisibility(View.GONE);
        }

        // Push extras are read only when the intent has no categories, so launcher intents, which
        // carry a category, skip this step.
        if (getIntent().getCategories() == null) {
            if (getIntent().hasExtra("EXTRA_MESSAGES_PUSH")) {
                Session.getSession().messagesPending.set(true);
            }
            if (getIntent().hasExtra("EXTRA_CHARGES_PUSH")) {
                Session.getSession().chargesPending.set(true);
            }
        }

        // The shared manager is reset before each splash load.
        capabilityManager.reset();
        loadMainData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is a singleton, so clearing its listener stops late results from calling
        // back into this destroyed activity.
        capabilityManager.setListener(null);
    }

    @Override
    protected void onPause() {
        // While paused, openMainIfReady refuses to start the main screen; onResume sets the flag
        // again and retries.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (resultReceived) {
            CertificateUpdater.register(this, this);
        }
        resultReceived = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        openMainIfReady();
    }


    @Override
    public void onPlayServicesCheck(int result, Intent errorIntent) {
        GoogleApiAvailability apiAvl = GoogleApiAvailability.getInstance();
        // When the error is user-resolvable but the activity is finishing, no dialog is shown and
        // servicesChecked stays false.
        if (apiAvl.isUserResolvableError(result)) {
            if (!isFinishing()) {
                Dialog errorDialog = apiAvl.getErrorDialog(this, result,
                        REQUEST_PLAY_SERVICES, this::onUpdateDialogDismissed);
                errorDialog.show();
            }
       } else {
            // Success and errors the user cannot resolve are both treated as a finished check.
            doNothing();
            servicesChecked = true;
            openMainIfReady();
        }
    }

    private void doNothing() {
        // do nothing
    }

    @Override
    public void onStartupChecksDone() {
        servicesChecked = true;
        openMainIfReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PLAY_SERVICES:
                resultReceived = true;
                break;
        }
    }

    private void openMainIfReady() {
        if (!resumed || !delayElapsed || !servicesChecked) {
            return;
        }

        startActivity(new Intent(this,
                BaseBankApplication.getInstance().getConfig().getActivityClass()));
        finish();
    }

    private void enforceMinimumDelay() {
        final long elapsed = System.currentTimeMillis() - startTimeMillis;
        if (elapsed > splashDelayMs) {
            delayElapsed = true;
            openMainIfReady();
            return;
        }

        // Example: a response at 1200 ms schedules onDelayElapsed 1800 ms later, while one at 3500
        // ms sets the flag at once. At exactly 3000 ms, the callback is posted with no delay.
        new Handler().postDelayed(this::onDelayElapsed, splashDelayMs - elapsed);
    }

    private void loadMainData() {
        startTimeMillis = System.currentTimeMillis();
        CapabilitiesListener listener = new CapabilitiesListener() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (SplashActivity.this.isResponseValid(mainResponse)) {
                    SplashActivity.this.enforceMinimumDelay();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (SplashActivity.this.isFinishing()) {
                    return;
                }

                // A server error whose response has result 5 has already shown its own dialog
                // inside isResponseValid, so it returns here. Any other error falls through to the
                // retry dialog.
                if (t instanceof ServerErrorException) {
                    if (!SplashActivity.this.isResponseValid(((ServerErrorException)t).getResponse())) {
                        return;
                    }
                }

                // Retry reloads, while Close or cancelling the dialog both finish the splash.
                DialogHelper.showDialogCancelable(SplashActivity.this,
                        -1, R.string.error_server_connection_repeat,
                        this::onRetryClicked, this::onCloseClicked, this::onCancelClicked);
            }

            private void onRetryClicked(DialogInterface di, int which) {
                // When the settings view is visible, the reload waits retryDelayMs (1000 ms);
                // otherwise it starts at once.
                if (SplashActivity.this.settingsView.getVisibility() == View.VISIBLE) {
                    Handler handler = new Handler();
                    handler.postDelayed(SplashActivity.this::loadMainData,
                            SplashActivity.retryDelayMs);
                } else {
                    SplashActivity.this.loadMainData();
                }
            }

            private void onCloseClicked(DialogInterface dialog, int which) {
                SplashActivity.this.finish();
            }

            private void onCancelClicked(DialogInterface dialog) {
                SplashActivity.this.finish();
            }
        };

        capabilityManager.setListener(listener);
        capabilityManager.load();
    }

    /**
     * Also has a side effect: result 5 shows a confirm dialog with the message from ResponseErrors
     * and returns false, so the caller stops. Every other result counts as valid.
     */
    private boolean isResponseValid(MainResponse mainResponse) {

        int result = mainResponse.getResult();
        if (result == 5) {
            DialogHelper.showConfirmDialog(SplashActivity.this,
                    this::onErrorDialogOk, SplashActivity.this::finish,
                    ResponseErrors.getErrorMessage(mainResponse));
            return false;
        }
        return true;
    }

    /**
     * OK on the result-5 dialog routes onward, while the dialog's other action finishes the
     * splash.
     */
    private void onErrorDialogOk(DialogInterface dialog, int which) {
        routeToNextScreen();
    }

    private void onUpdateDialogDismissed(DialogInterface dialog) {
        doNothing();
        servicesChecked = true;
        openMainIfReady();
    }

    private void onDelayElapsed() {
        delayElapsed = true;
        openMainIfReady();
    }

    /**
     * Outside runtime mode the splash just closes. In runtime mode the settings activity is
     * started on top, and the splash is not finished.
     */
    private void routeToNextScreen() {
        if (!AppSettings.isRuntimeMode()) {
            finish();
        } else {
            Intent intent = new Intent(this,
                    BaseBankApplication.getInstance().getConfig().getSettingsActivity());
            startActivity(intent);
        }
    }


}
