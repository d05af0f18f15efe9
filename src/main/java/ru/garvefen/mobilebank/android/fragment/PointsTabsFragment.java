/*
 * Hosts a search field over a tab host that has a list tab and, outside select mode, a map tab.
 * Each child registers itself as a QueryListener. Text changes and editor actions in the search
 * field are forwarded as queries to the listener of the current tab. After its view is created it
 * requests location permissions, and on a grant it tells the children to refresh their location.
 * Children also use it to show progress, open point details and get the shared error handler.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.helpers.PermissionHelper;
import ru.garvefen.mobilebanksdk.ui.views.SuggestionEditText;

public class PointsTabsFragment extends Fragment {

	/**
	 * Created in onCreateView. Children read it through getComponent.
	 */
	protected ErrorHandler component;
	private final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String TAG_LIST = "list";
    private static final String TAG_MAP = "map";
	/**
	 * Identifies this fragment's permission request, so results for other codes are ignored.
	 */
	private final int requestCode = 1;
    /**
     * Set by the child fragments when they attach. Each stays null until its tab has been created.
     */
    public QueryListener listListener;
    public QueryListener mapListener;
    private FragmentTabHost tabHost;
    private SuggestionEditText searchEdit;
    /**
     * Read in onAttach, before onCreateView uses it to decide whether to add the map tab.
     */
    private boolean selectMode;
    private ProgressBar progressBar;
    private View loadingView;
    private View emptyView;

    /**
     * Implemented by the list and map children. An empty string clears their filter.
     */
    public interface QueryListener {

        void applyQuery(String query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is not called, and the search item never appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_points, container, false);
        tabHost = v.findViewById(R.id.tab_host);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.content);

        // The list tab is always added. In select mode there is no map tab, so mapListener is
        // never set and only the list can be filtered.
        tabHost.addTab(createTabIndicator(tabHost.newTabSpec(TAG_LIST), R.string.list), PointsListFragment.class, null);

        if (!selectMode) {
            tabHost.addTab(createTabIndicator(tabHost.newTabSpec(TAG_MAP), R.string.map), PointsMapFragment.class, null);
        }

        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        this.component = new ErrorHandler(getContext());
        return v;
    }

    /**
     * Inflates a custom tab view with the given string as its title and makes it the spec's
     * indicator. No root is passed because the tab host adopts the view.
     */
    public TabHost.TabSpec createTabIndicator(TabHost.TabSpec tabSpec, int resourceId) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
        final View customView = layoutInflater.inflate(R.layout.tabhost, null);
        ((TextView) customView.findViewById(R.id.tab_title)).setText(getString(resourceId));
        return tabSpec.setIndicator(customView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before onCreateView, so the tab layout already knows the mode when it is
        // built.
        selectMode = getActivity().getIntent().getBooleanExtra("is_for_select", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.atm_map);
        searchEdit = view.findViewById(R.id.edit_search);
        progressBar = view.findViewById(R.id.progressBar);

        // Every tab switch hides the search field and progress bar. Switching to the map tab also
        // closes the keyboard so it does not cover the map.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(TAG_MAP)) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
                }
                searchEdit.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });

        searchEdit.setTextInputListener(new SuggestionEditText.TextInputListener() {
            @Override
            public void onTextChanged(Editable editable) {
                filterCurrentTab(editable.toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                filterCurrentTab(v.getText().toString());
                // Returning true consumes the action, so the keyboard's default handling does not
                // also run.
                return true;
            }
        });

        // The result comes back to onRequestPermissionsResult with requestCode 1.
        PermissionHelper.requestFragmentPermissions(this, locationPermissions, requestCode, R.string.request_location_permission_rationale_title, R.string.request_location_permission_rationale_message);
    }

    /**
     * Ignores other request codes. If every permission is granted the children refresh their
     * location; otherwise the result goes on to the default handling.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if (requestCode != this.requestCode) {
			return;
		}
    	if (PermissionHelper.allGranted(grantResults)) {
			refreshContent();
		} else {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The instanceof checks also cover a tab that was never created or is absent in select mode,
	 * since the lookup then returns null.
	 */
	private void refreshContent() {
		Fragment listFragment = getChildFragmentManager().findFragmentByTag(TAG_LIST);
		if (listFragment instanceof PointsListFragment) {
			PointsListFragment pointsListFragment = (PointsListFragment) listFragment;
			pointsListFragment.refreshLocation();
		}
		Fragment mapFragment = getChildFragmentManager().findFragmentByTag(TAG_MAP);
		if (mapFragment instanceof PointsMapFragment) {
			PointsMapFragment pointsMapFragment = (PointsMapFragment) mapFragment;
			pointsMapFragment.startLocationUpdates();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item toggles the field. Closing it hides progress and clears the filter with
		// an empty query, while opening it reapplies the field's current text. The visibility is
		// flipped only after the query is sent.
		if (item.getItemId() == R.id.search) {
			QueryListener queryListener = tabHost.getCurrentTabTag() == TAG_LIST ? listListener : mapListener;
			if (searchEdit.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
				queryListener.applyQuery("");
			} else {
				queryListener.applyQuery(searchEdit.getText().toString());
			}
			searchEdit.setVisibility(searchEdit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
        }
		return super.onOptionsItemSelected(item);
	}

	/**
     * Filter content into current tab
     */
    private void filterCurrentTab(String query) {
        // Tags other than the two tabs are ignored.
        switch (tabHost.getCurrentTabTag()) {
            case TAG_MAP:
                mapListener.applyQuery(query);
                break;
            case TAG_LIST:
                listListener.applyQuery(query);
                break;
        }
    }

    /**
     * Progress shows only while the search field is visible. For example, true with the field
     * hidden still gives GONE.
     */
    public void setProgressVisible(boolean progressVisible) {
        progressBar.setVisibility(progressVisible && searchEdit.getVisibility() == View.VISIBLE ?
                View.VISIBLE : View.GONE);
    }

	/**
	 * Opens PointsActivity with action 1 and the point as extras. A null point is ignored.
	 */
	public void openPointDetails(MapPoint point) {
		if (point != null) {
			Intent intent = new Intent(getActivity(), PointsActivity.class);
			intent.putExtra("action", 1);
			intent.putExtra("point", point);
			getActivity().startActivity(intent);
		}
	}

    /**
     * Set in onCreateView, so this is null until then.
     */
    public ErrorHandler getComponent() {
        return this.component;
    }
}
