/*
 * Base activity that mirrors BaseFragment for a whole screen. It holds one presenter-facing view,
 * forwards creation, destruction and back presses to it, and runs navigation, toasts, a progress
 * dialog and keyboard hiding. Fragments registered with addFragment receive each back press after
 * the activity's own view. openScreenForResult and startForResult share the resultCallback and
 * requestCode fields that onActivityResult checks.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Set;

import androidx.collection.ArraySet;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.mvp.ResultCallback;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

public abstract class PresenterLifecycleActivity extends AppCompatActivity implements BasePresenter {

	/**
	 * ArraySet keeps each registered fragment once, so adding the same fragment twice does not
	 * double its back notifications.
	 */
	private Set<BaseFragment> fragments = new ArraySet<>();
	private BaseView view;
	private boolean created;
	private ProgressDialog progressDialog;
	private ResultCallback resultCallback;
	/**
	 * Starts at 3 and is overwritten by openScreenForResult. startForResult reuses whatever value
	 * is current, so only one code is matched at a time.
	 */
	private int requestCode = 3;

	protected void attachView(BaseView view) {
		this.view = view;
		if (view == null) {
			return;
		}
		// The view is told it is ready by whichever of attachView or onCreate runs second.
		if (created) {
			view.onViewReady();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (view != null) {
			view.onViewReady();
		}
		created = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (view != null) {
			view.onViewDestroyed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: after openScreenForResult with code 12, a result for 3 is ignored, even one
		// from an earlier startForResult.
		if (requestCode == this.requestCode && resultCallback != null) {
			resultCallback.onResult(data, resultCode);
		}
	}

	@Override
	public void openScreenForResult(Class<?> clazz, int requestCode, Bundle bundle, ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
		this.requestCode = requestCode;
		Intent i = new Intent(this, clazz);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivityForResult(i, requestCode);
	}

	@Override
	public void openScreen(Class<?> clazz, Bundle bundle) {
		Intent i = new Intent(this, clazz);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
	}

	@Override
	public void showToast(int messageRes) {
		Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs before the view and fragments are notified, so they are
		// told even when it finishes the activity.
		super.onBackPressed();
		if (view != null) {
			view.onBackPressed();
		}
		notifyFragmentsBack();
	}

	private void notifyFragmentsBack() {
		for (BaseFragment fragment : fragments) {
			fragment.handleBackPressed();
		}
	}

	public void addFragment(final BaseFragment fragment) {
		fragments.add(fragment);
	}

	public void startForResult(final ResultCallback callback, final Intent intent) {
		resultCallback = callback;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void showProgress(final DialogInterface.OnCancelListener cancelListener) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = DialogHelper.createProgressDialogWithCancel(this, cancelListener);
			progressDialog.show();
		}
	}

	@Override
	public void hideSoftKeyboard() {
		// Fetched outside the try. The catch covers a missing focused view, which makes the call
		// do nothing.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			new StringBuilder().append(getClass().getName()).append(".hideSoftKeyboard()");
			e.toString();
		}
	}
}
