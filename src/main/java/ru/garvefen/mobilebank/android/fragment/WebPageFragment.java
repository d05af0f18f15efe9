/*
 * Web page fragment that loads the URL it was given through its arguments once its view exists.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ru.garvefen.mobilebanksdk.fragments.BaseWebFragment;

public class WebPageFragment extends BaseWebFragment {

	private static final String ARG_URL = "url";

	/**
	 * Storing the URL in the arguments bundle lets it survive fragment recreation, unlike a
	 * constructor field.
	 */
	public static WebPageFragment newInstance(String url) {
		WebPageFragment fragment = new WebPageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		// Without arguments nothing is loaded.
		if (args != null) {
			loadUrl(args.getString(ARG_URL, ""));
		}
	}
}
