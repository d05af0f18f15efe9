/*
 * Shows CallUsFragment in the navigation-drawer screen: onCreate sets the shared
 * fragment-container layout, replaces content_frame with a new fragment instance and commits the
 * transaction.
 */
package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.fragment.CallUsFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class CallUsActivity extends NavigationDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_fragment);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// This runs on every onCreate, so a recreated activity also gets a fresh fragment.
		transaction.replace(R.id.content_frame,
				new CallUsFragment());
		transaction.commit();
	}

}
