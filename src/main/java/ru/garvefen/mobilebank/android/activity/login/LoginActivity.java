/*
 * Runs the login screen and hosts its fragments and tab menu. onCreate resets the shared session,
 * inflates the layout, attaches the tab menu to the menu strip and registers for back-stack
 * changes. replaceFragment, addFragment and openFragmentWithTitle all commit into
 * R.id.content_frame with commitAllowingStateLoss, so a transaction issued after state is saved
 * goes through instead of throwing. The back-stack count controls the Up button, and whenever the
 * stack is empty the tab menu returns to its initial tab, which is also what refresh does. Launch
 * extras can carry an alert text, and an enabled feature check shows the rooted-device alert.
 */
package ru.garvefen.mobilebank.android.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import navigation.FragmentNavigator;
import core.InjectorProvider;
import provider.TabBarHostProvider;
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.TabBarHost;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.activity.common.Refreshable;
import ru.garvefen.mobilebanksdk.activity.common.ToolBarActivity;
import ru.garvefen.mobilebanksdk.errors.ErrorDialog;

public class LoginActivity extends ToolBarActivity implements FragmentManager.OnBackStackChangedListener,
        FragmentNavigator, Refreshable {

    /**
     * Request code passed to the Play services error dialog, so a result from that dialog can be
     * matched to this request.
     */
    private static final int playServicesRequestCode = 9000;
    private static final String alertTextKey = "alert_text";

    /**
     * Shared session taken from Session.getSession(); onCreate marks it authorized and then clears
     * it.
     */
    protected Session securityGuard = Session.getSession();

    private TabBarHost tabMenuPresenter;
    private LinearLayout menuView;

    public LoginActivity() {
        super();
        // Obtained in the constructor, before onCreate, so the host already exists when onCreate
        // calls attachTo.
        tabMenuPresenter = TabBarHostProvider.get();
    }

    // Offers the resolution dialog when Google Play services are missing but fixable by the user.
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Every code other than SUCCESS returns false, whether or not a dialog could be offered;
        // only user-resolvable codes get one.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Dialog dialog = apiAvailability.getErrorDialog(this, resultCode, playServicesRequestCode);
                dialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void openFragmentWithTitle(Fragment fragment, int titleRes) {
        setTitle(titleRes);
        replaceFragment(fragment);
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // add stacks the fragment over the current one without removing it; with addToBackStack
        // false, Back does not undo the add.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void refresh() {
        tabMenuPresenter.selectInitialTab();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // The current fragment, if any, is hidden in the same transaction as the replace; the
        // replace is not put on the back stack, so Back does not return to the old fragment.
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (topFragment != null) {
            fragmentTransaction.hide(topFragment);
        }
        fragmentTransaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the base class setup runs with it on;
        // clearSession comes only after that setup.
        securityGuard.setAuthorized(true);

        super.onCreate(savedInstanceState);

        securityGuard.clearSession();

        setContentView(R.layout.activity_login);

        menuView = (LinearLayout) findViewById(R.id.view_menu);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // attachTo needs menuView, so findViewById and setContentView must run first.
        tabMenuPresenter.attachTo(menuView, this);

        // Extras are null when the activity is started without any; a missing or empty alert text
        // shows no dialog.
        Bundle alertBundle = getIntent().getExtras();
        if (alertBundle != null) {
            String alertText = alertBundle.getString(alertTextKey);
            if (!TextUtils.isEmpty(alertText))
                new ErrorDialog(this).showMessage(alertText);
        }

        if (InjectorProvider.getFeatureCheck().isEnabled()) {
            showRootedDeviceAlert(this);
        }
    }

    /**
     * Static so other screens can raise the same alert with their own context; a null context does
     * nothing.
     */
    public static void showRootedDeviceAlert(Context context) {
        if (context == null) {
            return;
        }

        new ErrorDialog(context).showResourceMessage(R.string.rooted_device_detected);
    }

    @Override
    public void onBackStackChanged() {
        // Up is shown only while the stack has at least one entry. For example, addFragment(f,
        // true) makes the count 1 and shows Up; Back pops it to 0, hides Up and reselects the
        // initial tab.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tabMenuPresenter.selectInitialTab();
        }
    }

    public void setFragmentVisible(Fragment fragment, boolean visible) {
        // One transaction per call: true shows the fragment and false hides it. Neither is put on
        // the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        (visible ? transaction.show(fragment) : transaction.hide(fragment)).commitAllowingStateLoss();
    }
}
