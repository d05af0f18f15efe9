/*
 * Base Fragment that other screens extend to show child fragments in the container holding their
 * own view, and to route permission and activity results back to callbacks passed in by callers. A
 * permission request stores its callback and uses a fixed request code, and
 * onRequestPermissionsResult turns the grant array into one boolean for that callback;
 * startForResult and onActivityResult pair the same way with a second code. Rx subscriptions added
 * by subclasses go into one CompositeSubscription, which onDestroy clears after telling the
 * presenter given to attachView that the view is gone. Each instance reads the session in its
 * constructor and builds an ErrorHandler once attached to a context.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.BaseView;
import app.mvp.ResultCallback;

import callbacks.ActivityCallbacks;
import callbacks.CodeReceiver;
import callbacks.ConfirmationHost;
import callbacks.PermissionCallback;
import app.mvp.SessionListener;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.helpers.PermissionHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 * Shared base for hosts that swap fragments into a container. It routes permission results, keeps
 * subscriptions in one CompositeSubscription and serves titles, the action bar and back navigation.
 */
public abstract class BaseFragmentActivity extends androidx.fragment.app.Fragment implements SessionListener, ActivityCallbacks, ConfirmationHost {

    /**
     * Request code that tags requests from requestPermissions; onRequestPermissionsResult passes
     * any other code on to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 9823;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (permissionCallback != null) {
                // The grant array becomes one yes/no through PermissionHelper.allGranted; a result
                // that arrives with no stored callback is dropped.
                permissionCallback.onResult(PermissionHelper.allGranted(grantResults));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Set by requestPermissions and kept afterwards; a later request replaces it, so only the most
     * recent caller hears back.
     */
    private PermissionCallback permissionCallback;

    /**
     * A separate code for startForResult, so its replies are told apart from permission results.
     */
    private static final int REQUEST_CODE_RESULT = 9824;

    private ResultCallback resultCallback;

    /**
     * Only one callback is kept: it gets the result of the screen started last.
     */
    @Override
    public void startForResult(ResultCallback callback, Intent intent) {
        resultCallback = callback;
        startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first for every code; only REQUEST_CODE_RESULT with a stored
        // callback is forwarded, with the data before the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESULT && resultCallback != null) {
            resultCallback.onResult(data, resultCode);
        }
    }

    /**
     * Holds every subscription from addSubscription; onDestroy calls clear, which unsubscribes
     * them all while leaving the composite usable.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    
    protected Session appComponent;
    protected ErrorHandler errorHandler;
    private BaseView presenter;

    /**
     * The session is read when the fragment object is built, before any lifecycle callback runs.
     */
    public BaseFragmentActivity() {
        this.appComponent = Session.getSession();
    }

    /**
     * Refuses a fragment of the same class by default; see the three-argument overload.
     */
    public void showFragment(androidx.fragment.app.Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    /**
     * Pops back to before the first back-stack entry, inclusive, so every added fragment is
     * removed in one step; with an empty stack nothing happens.
     */
    public void popBackStack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(0);
            getFragmentManager().popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void setCodeReceiver(CodeReceiver codeReceiver) {
        ModuleSettings.isSmsReceiverEnabled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here rather than in the constructor because it needs the context, so
        // getErrorHandler returns null before attach.
        errorHandler = new ErrorHandler(getContext());
    }

    /**
     * Called once the fragment is created, so the presenter is ready at once; it is told of the
     * fragment's destruction in onDestroy.
     */
    protected void attachView(BaseView presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.onViewReady();
        }
    }

    public void hideSoftKeyboard() {
        // Without an activity or a focused view there is nothing to hide.
        Activity activity = getActivity();
        View focus = activity != null ? activity.getCurrentFocus() : null;
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Subscriptions added here are unsubscribed together in onDestroy.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The target container is the parent of this fragment's own view, so the new fragment replaces
     * whatever occupies it; with no view yet the call does nothing. checkSame only applies
     * together with addToBackStack: if the current fragment has the same class as the new one,
     * e.g. two instances of one class, nothing is shown.
     */
    public void showFragment(androidx.fragment.app.Fragment fragment, boolean addToBackStack, boolean checkSame) {
        View container = getView();
        if(container==null)
            return;
        int containerId = ((ViewGroup) container.getParent()).getId();
        androidx.fragment.app.Fragment currentFragment = getFragmentManager().findFragmentById(containerId);
        if (addToBackStack && checkSame) {
            if (currentFragment.getClass() == fragment.getClass()) {
                return; //We should not add two same fragments.
            }
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // The back-stack entry is named after the new fragment's simple class name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Commits even after the host has saved its state, without throwing, so the change can be
        // lost if the host is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * With an empty back stack the host activity is finished; otherwise only the top entry is
     * popped.
     */
    public void exitOrPopBack() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void close() {
        exitOrPopBack();
    }

    protected void setTitleText(CharSequence text) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(text);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance: the fragment object, with its subscriptions and presenter, outlives a
        // configuration change of its activity.
        setRetainInstance(true);
    }

    protected void setActionBarVisible(boolean visible) {
        // Only an AppCompatActivity host has a support action bar; any other host, or one without
        // an action bar, is left unchanged.
        if (getContext() instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    protected void setTitle(int titleResId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(titleResId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter hears of the destruction before the subscriptions are cleared.
        if (presenter != null) {
            presenter.onViewDestroyed();
        }
        subscriptions.clear();
    }

    @Override
    public void requestPermissions(PermissionCallback callback, String[] permissions, int title, int message) {
        // The callback is stored before the request goes out so that onRequestPermissionsResult
        // finds it.
        this.permissionCallback = callback;
        PermissionHelper.requestFragmentPermissions(this, permissions, REQUEST_CODE_PERMISSIONS, title, message);
    }
}
