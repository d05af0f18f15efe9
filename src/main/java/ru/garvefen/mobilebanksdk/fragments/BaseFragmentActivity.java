package ru.garvefen.mobilebanksdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import contracts.ActivityCallbacks;
import contracts.CodeReceiver;
import contracts.ConfirmationHost;
import contracts.PermissionCallback;
import contracts.SessionListener;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.activity.common.CommonActivity;
import ru.garvefen.mobilebanksdk.helpers.PermissionHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

import rx.Subscription;

import subscriptions.BankList;

/**
 * Shared base for hosts that swap fragments into a container. It routes permission results, keeps
 * subscriptions in one BankList and serves titles, the action bar and back navigation.
 */
public abstract class BaseFragmentActivity extends CommonActivity implements SessionListener, ActivityCallbacks, ConfirmationHost {

    /**
     * Marks results of requests made through requestPermissions below; results with any other code
     * go to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 9823;

    @Override
    public void I2(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // No callback is stored until requestPermissions has run, so a result can arrive with
            // nothing to notify.
            if (permissionCallback != null) {
                permissionCallback.onResult(PermissionHelper.allGranted(grantResults));
            }
        } else {
            super.I2(requestCode, permissions, grantResults);
        }
    }

    private PermissionCallback permissionCallback;

    protected BankList subscriptions = new BankList();
    
    protected Session appComponent;
    protected ErrorHandler errorHandler;

    public BaseFragmentActivity() {
        // The session is captured once, at construction.
        this.appComponent = Session.getSession();
    }

    @Override
    public void showFragment(androidx.fragment.app.Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    @Override
    public void popBackStack() {
        if (j1().s0() > 0) {
            FragmentManager.BackStackEntry backStackEntry = j1().r0(0);
            // POP_BACK_STACK_INCLUSIVE pops the entry with this id and everything above it.
            j1().h1(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void setCodeReceiver(CodeReceiver codeReceiver) {
        ModuleSettings.isSmsReceiverEnabled();
    }

    @Override
    public void l2(Context context) {
        super.l2(context);
        // errorHandler stays null until this runs, and getErrorHandler returns it as is.
        errorHandler = new ErrorHandler(A0());
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.a(subscription);
    }

    @Override
    public void showFragment(androidx.fragment.app.Fragment fragment, boolean addToBackStack, boolean checkSame) {
        View container = N1();
        // With no view to place into, the call does nothing.
        if(container==null)
            return;
        // The target container is the parent of that view, so the parent must be a ViewGroup with
        // an id.
        int containerId = ((ViewGroup) container.getParent()).getId();
        androidx.fragment.app.Fragment currentFragment = j1().j0(containerId);
        // The same-class check only applies when the fragment goes on the back stack and checkSame
        // is set.
        if (addToBackStack && checkSame) {
            if (currentFragment.getClass() == fragment.getClass()) {
                return; //We should not add two same fragments.
            }
        }
        FragmentTransaction transaction = j1().q();
        if (currentFragment != null) {
            transaction.p(currentFragment);
        }
        transaction.r(containerId, fragment);
        if (addToBackStack) {
            transaction.g(fragment.getClass().getSimpleName());
        }
        transaction.j();
    }

    /**
     * close() delegates here. The activity is finished only when the count checked is zero and an
     * activity is present.
     */
    public void exitOrPopBack() {
        if (j1().s0() == 0) {
            Activity activity = d0();
            if (activity != null) {
                activity.finish();
            }
        } else {
            j1().g1();
        }
    }

    @Override
    public void close() {
        exitOrPopBack();
    }

    protected void setTitleText(CharSequence text) {
        Activity activity = d0();
        if (activity != null) {
            activity.setTitle(text);
        }
    }
    @Override
    public void o2(Bundle savedInstanceState) {
        super.o2(savedInstanceState);
        V3(true);
    }

    protected void setActionBarVisible(boolean visible) {
        // Does nothing unless the host is an AppCompatActivity that has an action bar.
        if (A0() instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) A0()).j2();
            if (actionBar == null) {
                return;
            }
            if (visible) {
                actionBar.A();
            } else {
                actionBar.l();
            }
        }
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    protected void setTitle(int titleResId) {
        Activity activity = d0();
        if (activity != null) {
            activity.setTitle(titleResId);
        }
    }

    @Override
    public void t2() {
        super.t2();
        subscriptions.d();
    }

    @Override
    public void requestPermissions(PermissionCallback callback, String[] permissions, int title, int message) {
        // Only one callback is kept, so a second request before the first result replaces the
        // first callback.
        this.permissionCallback = callback;
        PermissionHelper.requestFragmentPermissions(this, permissions, REQUEST_CODE_PERMISSIONS, title, message);
    }
}
