/*
 * Uses a material TabLayout as the branch selector of a ParameterGroupView. Each added branch
 * becomes a tab with its title, and selecting a tab calls selectBranch with the tab position.
 * onBranchSelected selects the matching tab when the choice comes from code, such as
 * restoreValues.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import ru.garvefen.mobilebanksdk.R;

public class TabParameterGroup extends ParameterGroupView {

    // Views
    private TabLayout tabLayout;

    public TabParameterGroup(Context context,
                             int titleId,
                             String key,
                             Branch... branches) {
        super(context, titleId, key, branches);
        createViews();
        // Runs after createViews, so the tab listener is attached before any tab is added.
        buildLayout();
    }

    @Override
    protected void createViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_tab_group, this);

        TextView title = (TextView) findViewById(R.id.title);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        title.setText(titleId);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // We don't need this.
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // We don't need this.
            }

            // Only onTabSelected forwards to selectBranch, passing tab.getPosition(). The other two do nothing.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectBranch(tab.getPosition());
            }
        });
    }

    @Override
    protected void onBranchAdded(Branch branch) {
        // Tabs are added in branch order, so tab positions line up with branch indices.
        tabLayout.addTab(tabLayout.newTab().setText(branch.titleId));
    }

    @Override
    protected void onBranchSelected(int newBranchIndex) {
        // getTabAt returns null for an index without a tab, and then the tab bar is left as it is.
        TabLayout.Tab tab = tabLayout.getTabAt(newBranchIndex);
        if (tab != null) {
            tab.select();
        }
    }
}
