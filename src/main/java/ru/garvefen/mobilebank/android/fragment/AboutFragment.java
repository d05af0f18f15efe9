/*
 * Shows a web page whose address is fetched from the server once the view exists. loadAboutUrl
 * opens a progress dialog, subscribes to ServiceApi.getAbout and keeps the Subscription, which
 * onDestroy cancels. A success with a URL passes the same dialog on to loadUrlWithDialog. A
 * success without a URL, a failed response or a thrown error dismisses the dialog here, and the
 * last two are passed to errorHandler.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseWebFragment;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import rx.Subscription;

import callbacks.ResponseCallback;

public class AboutFragment extends BaseWebFragment {
	
	/**
	 * Assigned when the request starts in onViewCreated; unsubscribing in onDestroy stops the
	 * callbacks from touching a destroyed fragment.
	 */
	Subscription subscription;
	ProgressDialog progressDialog;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.info);
		loadAboutUrl();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null only if onDestroy runs before onViewCreated has started the request.
		if(subscription != null) {
			subscription.unsubscribe();
		}
	}

	private void loadAboutUrl() {
		progressDialog = DialogHelper.createProgressDialog(getContext());
		progressDialog.show();
		subscription = ServiceApi.getAbout().subscribe(new ResponseCallback<AboutResponse>() {
			@Override
			public void onResult(AboutResponse response) {
				if (response.isSuccess()) {
					if (response.getUrl() != null) {
						// The dialog is handed over here instead of being dismissed, so it stays
						// up while the page loads.
						loadUrlWithDialog(response.getUrl(), progressDialog);
					} else {
						progressDialog.dismiss();
					}
				} else {
					progressDialog.dismiss();
					errorHandler.handleResponse(response);
				}
			}
		}, new ResponseCallback<Throwable>() {
			@Override
			public void onResult(Throwable response) {
				progressDialog.dismiss();
				errorHandler.handleThrowable(response);
			}
		});
	}
}
