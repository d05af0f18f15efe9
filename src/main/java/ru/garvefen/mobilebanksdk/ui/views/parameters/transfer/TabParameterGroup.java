package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import ru.garvefen.mobilebanksdk.R;

/**
 * Branch group that switches branches with a TabLayout.
 */
public class TabParameterGroup extends ParameterGroupView {

    // Views
    private TabLayout tabLayout;

    public TabParameterGroup(Context context,
                             int titleId,
                             String key,
                             Branch... branches) {
        // createViews must come before buildLayout, because onBranchAdded adds tabs to tabLayout.
        super(context, titleId, key, branches);
        createViews();
        buildLayout();
    }

    @Override
    protected void createViews() {
        LayoutInflater.from(getContext()).inflate(R.LayoutRes.parameter_tab_group, this);

        TextView title = (TextView) findViewById(R.IdRes.title);
        tabLayout = (TabLayout) findViewById(R.IdRes.tab_layout);

        title.setText(titleId);

        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
                // We don't need this.
            }

            @Override
            public void b(TabLayout.g_2 tab) {
                // We don't need this.
            }

            // Only c forwards to selectBranch, passing tab.g(). a and b do nothing.
            @Override
            public void c(TabLayout.g_2 tab) {
                selectBranch(tab.g());
            }
        });
    }

    @Override
    protected void onBranchAdded(Branch branch) {
        // Tabs are added in branch order, one per added branch.
        tabLayout.h(tabLayout.D().r(branch.titleId));
    }

    @Override
    protected void onBranchSelected(int newBranchIndex) {
        TabLayout.g_2 tab = tabLayout.A(newBranchIndex);
        // A null result leaves the tabs untouched.
        if (tab != null) {
            tab.l();
        }
    }
}
