/*
 * Gives presenter-backed dialogs one shared lifecycle and one set of view operations. onCreate
 * builds the error handler, and onViewCreated asks the subclass for a presenter through
 * createPresenter and attaches it. onDestroyView detaches that presenter. The class also holds a
 * single progress dialog, shows toasts, hides the keyboard, launches activities, and sends one
 * pending activity result to a callback matched by request code. Subclasses supply only
 * createPresenter and their own views.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import contracts.BaseContract;
import app.mvp.BasePresenter;
import app.mvp.ResultCallback;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

/**
 * Base for presenter-backed dialogs. The presenter is created after the view exists and detached
 * in onDestroyView().
 */
public abstract class BaseDialogFragment extends DialogFragment implements BasePresenter {

    /**
     * Reused across calls: showProgress builds a new dialog only when none exists or the stored
     * one is no longer showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Built in onCreate, so getErrorHandler returns null if it is called before onCreate.
     */
    private ErrorHandler diComponent;

    private BaseContract.Presenter presenter;

    /**
     * Set to true at the end of the first onViewCreated and never cleared in this class. After
     * that, setPresenter attaches the new presenter at once.
     */
    private boolean viewReady;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Only one result callback is pending at a time. A later openScreenForResult replaces both it
     * and requestCode.
     */
    private ResultCallback resultCallback;

    /**
     * Request code of the last {@link #openScreenForResult(Class, int, Bundle, ResultCallback)} call
     */
    private int requestCode = Integer.MIN_VALUE;

    @Override
    public void openScreenForResult(Class<?> clazz, int requestCode, Bundle extras, ResultCallback resultCallback) {
        // Stored before the activity starts so that onActivityResult can match the returned code
        // against it.
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;

        Intent intent = new Intent(getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setResult(int resultCode, Intent data) {

    }

    @Override
    public void openScreen(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Passing null only clears the stored reference. The previous presenter is not detached here.
     */
    protected void setPresenter(final BaseContract.Presenter presenter) {
        this.presenter = presenter;
        if (presenter == null) {
            return;
        }

        if (viewReady) {
            presenter.attachView();
        }
    }

    protected BaseContract.Presenter getPresenter() {
        return presenter;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
        // If a progress dialog is already showing, the call does nothing and the new cancel
        // listener is not used.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.createProgressDialogWithCancel(getContext(), onCancelListener);
            progressDialog.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first call viewReady is still false, so setPresenter only stores the presenter
        // and the attach happens just below.
        setPresenter(createPresenter());

        if (presenter != null) {
            presenter.attachView();
        }

        viewReady = true;
    }

    protected abstract BaseContract.Presenter createPresenter();

    @Override
    public void hideSoftKeyboard() {
        try {
            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            new StringBuilder().append(getClass().getName()).append(".hideSoftKeyboard()");
            e.toString();
        }
    }

    @Override
    public void hideProgress() {
        // The reference is kept after dismiss. The next showProgress sees it is not showing and
        // creates a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void close() {
        // dismissAllowingStateLoss lets the presenter close the dialog even after the host state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is delivered only for the most recent request code. Results with any other code
        // are dropped, and the callback receives the data first and the result code second.
        if (requestCode == this.requestCode && resultCallback != null) {
            resultCallback.onResult(data, resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diComponent = new ErrorHandler(getContext());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener runs after the framework's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void showToast(int messageResource) {
        Toast.makeText(getActivity(), messageResource, Toast.LENGTH_LONG).show();
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return diComponent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is kept after detaching. A later onViewCreated replaces it with a fresh
        // presenter from createPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
