/*
 * Activity base that sets up an optional toolbar as the action bar after every setContentView. It
 * also handles the home button and a sign-in menu action. Home hides the keyboard and then acts
 * like back. Sign-in asks for confirmation before starting a session sign-in with a loader.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

public abstract class ToolBarActivity extends CommonActivity {

	private Toolbar toolbar;

	protected Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * Layouts without R.id.toolbar leave the action bar untouched, and getToolbar then returns
	 * null.
	 */
	protected void initToolbar() {
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		}
	}

	public void showSignInDialog() {
		// Confirming starts sign-in and dismisses the dialog; the other button only dismisses it.
		DialogHelper.showDialog(this, -1, R.string.sign_in_message, this::onSignInConfirmed , ToolBarActivity::dismissDialog);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			hideSoftKeyboard();
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.action_sign_in) {
			showSignInDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);

		}
	}

	private void onSignInConfirmed(final DialogInterface dialogInterface, final int which) {
		Session.signInWithLoader(this, false);
		dialogInterface.dismiss();
	}

	private static void dismissDialog(final DialogInterface dialogInterface, final int which) {
		dialogInterface.dismiss();
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		// Runs after the layout is set so findViewById can find the toolbar. Every setContentView
		// overload does the same.
		initToolbar();
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		initToolbar();
	}

	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		initToolbar();
	}
}
