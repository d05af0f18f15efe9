/*
 * Base fragment that lets a presenter's view drive navigation, toasts, a progress dialog and
 * keyboard hiding from inside a fragment. attachView and onCreate work as a pair, and whichever of
 * them runs second fires onViewReady. onDestroy and handleBackPressed forward lifecycle and back
 * events to the same view. startForResult and openScreenForResult share one resultCallback, which
 * onActivityResult calls for either stored request code. Methods that need a Context or activity
 * return quietly while the fragment is detached.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.BaseView;
import app.mvp.ResultCallback;
import app.mvp.SessionListener;
import app.views.ScreenNavigator;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

public abstract class BaseFragment extends Fragment implements ScreenNavigator, SessionListener {

	/**
	 * Used only by startForResult. onActivityResult also matches the code stored by
	 * openScreenForResult, so results for either reach resultCallback.
	 */
	private static final int REQUEST_CODE = 34283;
	private BaseView view;
	private ProgressDialog progressDialog;
	private boolean created;
	/**
	 * Holds the code from the latest openScreenForResult. It stays MIN_VALUE until then, so before
	 * that call only REQUEST_CODE matches.
	 */
	private int requestCode = Integer.MIN_VALUE;
	/**
	 * Shared by both start-for-result paths, and the most recent call replaces it. A pending
	 * result that still matches a code is then delivered to the newer callback.
	 */
	private ResultCallback resultCallback;

	/**
	 * Same ordering rule as the activity: onViewReady fires here only once created is set;
	 * otherwise onCreate fires it.
	 */
	protected void attachView(BaseView view) {
		this.view = view;

		// A null view only clears the reference, and nothing is notified.
		if (view == null) {
			return;
		}
		if (created) {
			view.onViewReady();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.view != null) {
			this.view.onViewReady();
		}
		// Set after notifying. A view attached before onCreate gets onViewReady from here, and one
		// attached later gets it from attachView.
		created = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.view != null) {
			this.view.onViewDestroyed();
		}
	}

	public void handleBackPressed() {
		if (view != null) {
			view.onBackPressed();
		}
	}

	@Override
	public void startForResult(final ResultCallback callback, final Intent intent) {
		this.resultCallback = callback;
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void setResult(final int resultCode, final Intent data) {
	}

	@Override
	public void openScreen(final Class<?> clazz, final Bundle bundle) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent i = new Intent(context, clazz);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		context.startActivity(i);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: after openScreenForResult with code 7, results for 7 and for 34283 both reach
		// the callback, and any other code is ignored.
		if ((REQUEST_CODE == requestCode || this.requestCode == requestCode) && resultCallback != null) {
			resultCallback.onResult(data, resultCode);
		}
	}

	@Override
	public void openScreenForResult(final Class<?> clazz, final int requestCode, final Bundle bundle, final ResultCallback resultCallback) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			// Returns before touching any state, so a detached fragment keeps its previous
			// callback and code.
			return;
		}
		this.resultCallback = resultCallback;
		this.requestCode = requestCode;
		Intent i = new Intent(activity, clazz);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivityForResult(i, requestCode);
	}

	@Override
	public void showToast(final int messageRes) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showToast(final String message) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void showProgress(final DialogInterface.OnCancelListener cancelListener) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		// A dialog that is already showing is reused, so a second call's cancelListener is
		// ignored. After hideProgress, isShowing is false and a fresh dialog is built.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = DialogHelper.createProgressDialogWithCancel(context, cancelListener);
			progressDialog.show();
		}
	}

	@Override
	public void hideSoftKeyboard() {
		// A null activity or no focused view throws inside the try, and the call then does
		// nothing.
		try {
			InputMethodManager inputManager = (InputMethodManager)
					getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			new StringBuilder().append(getClass().getName()).append(".hideSoftKeyboard()");
			e.toString();
		}
	}
}
