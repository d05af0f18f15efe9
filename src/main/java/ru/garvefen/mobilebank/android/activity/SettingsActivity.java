/*
 * Hosts SettingsFragment in the content container and keeps it the only fragment once the user
 * returns to it. Whenever the back stack changes and the fragment in contentId is again a
 * SettingsFragment, every other fragment in the manager is removed.
 */
package ru.garvefen.mobilebank.android.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.fragment.SettingsFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class SettingsActivity extends NavigationDrawerActivity {

    private final int contentId = R.id.content;

    /**
     * replace swaps out whatever sits in the container and does not add to the back stack;
     * onCreate calls it on recreation too.
     */
    private void showSettingsFragment() {
        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(contentId, settingsFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        showSettingsFragment();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(contentId);
                // A SettingsFragment on top means the back stack has popped back to it, so
                // leftover fragments are cleared.
                if (fragment instanceof SettingsFragment) popNonSettingsFragments(SettingsActivity.this);
            }
        });
    }

    /**
     * Skips null entries; each removal is its own transaction and commit.
     */
    private void removeNonSettingsFragments() {
        final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null && !(fragment instanceof SettingsFragment)) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    /**
     * Static entry point called by the anonymous back-stack listener.
     */
    static void popNonSettingsFragments(SettingsActivity settingsActivity) {
        settingsActivity.removeNonSettingsFragments();
    }
}
