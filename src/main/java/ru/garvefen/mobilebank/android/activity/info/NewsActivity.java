/*
 * Shows NewsListFragment in the navigation-drawer screen: onCreate sets the shared
 * fragment-container layout, replaces content_frame with a new fragment instance and commits the
 * transaction at once.
 */
package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.fragment.NewsListFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class NewsActivity extends NavigationDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_fragment);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame,
				new NewsListFragment());
		transaction.commit();
	}

}
