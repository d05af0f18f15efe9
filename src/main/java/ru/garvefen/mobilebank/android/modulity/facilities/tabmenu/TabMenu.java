/*
 * Builds a bottom tab bar inside a given container and swaps the navigator's fragment when a tab
 * is tapped. attachTo stores the container and navigator, collects items from buildTabs and sorts
 * them by priority. It then inflates one view per item, surrounded by weighted spacers, and
 * selects the first tab. Every later tap relies on the fields set in attachTo and on the selected
 * view, so attachTo must run before any selection.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import navigation.FragmentNavigator;

import ru.garvefen.mobilebank.android.fragment.AboutFragment;
import ru.garvefen.mobilebank.android.fragment.CallUsFragment;
import ru.garvefen.mobilebank.android.fragment.NewsListFragment;
import ru.garvefen.mobilebank.android.fragment.PointsTabsFragment;
import ru.garvefen.mobilebank.android.fragment.StartFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.CodedFragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleWithHandler;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import registry.ObjectRegistry;

public class TabMenu implements TabBarHost {

    private ViewGroup container;
    private FragmentNavigator host;
    private List<ModuleWithHandler> tabItems;
    /**
     * The tab view currently shown as active; null until the first selection.
     */
    private View selectedView;

    @Override
    public void selectInitialTab() {
        // Index 1 holds the first tab because attachTo puts a spacer at index 0 and one after each
        // tab, so tab i sits at 2i+1. buildTabs in this class always adds five items, so get(0)
        // exists.
        selectTab(container.getChildAt(1), tabItems.get(0).getHandler().getFragmentClass());
    }

    public List<ModuleWithHandler> buildTabs() {
        List<ModuleWithHandler> menuItems = new LinkedList<>();
        // Registry items come first here, but the later sort decides where they are placed.
        List<ModuleWithHandler> loadedItems = ObjectRegistry.getAll(ModuleWithHandler.class);
        menuItems.addAll(loadedItems);
        // The built-in orders 1, 2, 3, 5 and 6 leave slot 4 free for RatesTabMenu.
        menuItems.add(new TabItem(1, new CodedFragmentRoute<>(R.string.tabbar_login, R.drawable.icon_tabbar_login, R.drawable.icon_tabbar_login_active, StartFragment.class)));
        menuItems.add(new TabItem(2, new CodedFragmentRoute<>(R.string.tabbar_atm_map, R.drawable.icon_tabbar_atmmap, R.drawable.icon_tabbar_atmmap_active, PointsTabsFragment.class)));
        menuItems.add(new TabItem(3, new CodedFragmentRoute<>(R.string.tabbar_news, R.drawable.icon_tabbar_news, R.drawable.icon_tabbar_news_active, NewsListFragment.class)));
        menuItems.add(new TabItem(5, new CodedFragmentRoute<>(R.string.tabbar_call_us, R.drawable.icon_tabbar_callus, R.drawable.icon_tabbar_callus_active, CallUsFragment.class)));
        menuItems.add(new TabItem(6, new CodedFragmentRoute<>(R.string.tabbar_info, R.drawable.icon_tabbar_about, R.drawable.icon_tabbar_about_active, AboutFragment.class)));
        return menuItems;
    }

    private Space createSpacer(Context context) {
        Space spacer = new Space(context);
        // A weight of 1 on every spacer splits the spare width equally, spreading the tabs evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        spacer.setLayoutParams(params);
        return spacer;
    }

    private void addTab(ViewGroup parent, CodedFragmentRoute fragmentClass) {
        final TabMenu.TabViewHolder holder = new TabMenu.TabViewHolder(parent.getContext(), fragmentClass);
        holder.icon.setImageResource(fragmentClass.getIconRes());
        holder.label.setText(fragmentClass.getTitle());
        // The holder is kept as the view's tag so selectTab can reach the route and swap icons.
        holder.rootView.setTag(holder);

        holder.rootView.setOnClickListener(new TabClickListener(fragmentClass.getFragmentClass()));

        parent.addView(holder.rootView);
        // Together with the leading spacer this gives the layout spacer, tab, spacer, tab, ...,
        // spacer.
        parent.addView(createSpacer(parent.getContext()));
    }

    private void selectTab(View newSelectedView, Class<? extends Fragment> contentClass) {

        // Before attachTo there is no navigator, so taps do nothing.
        if (host == null) return;

        InputMethodManager inputManager = (InputMethodManager) newSelectedView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(newSelectedView.getWindowToken(), 0);

        // Tapping the already active tab creates no new fragment.
        if (selectedView != newSelectedView) {
            Fragment fragment = Fragment.instantiate(newSelectedView.getContext(), contentClass.getName());

            host.replaceFragment(fragment);

            if (selectedView != null) {
                final TabMenu.TabViewHolder holder = (TabMenu.TabViewHolder) selectedView.getTag();
                // The previous tab goes back to its getIconRes() drawable and the inactive text
                // color.
                holder.icon.setImageResource(holder.data.getIconRes());
                holder.label.setTextColor(ContextCompat.getColor(newSelectedView.getContext(), R.color.tab_bar_text));
            }

            final TabMenu.TabViewHolder holder = (TabMenu.TabViewHolder) newSelectedView.getTag();
            // The new tab shows the drawable from getCode() and the active text color.
            holder.icon.setImageResource(holder.data.getCode());
            holder.label.setTextColor(ContextCompat.getColor(newSelectedView.getContext(), R.color.tab_bar_text_active));

            selectedView = newSelectedView;
        }
    }

    @Override
    public void attachTo(ViewGroup container, FragmentNavigator host) {
        this.host = host;
        this.container = container;

        this.tabItems = buildTabs();
        // Sorts ascending by priority. Collections.sort is stable, so items with equal priority
        // keep their buildTabs order, with registry items before built-ins.
        Collections.sort(this.tabItems, new TabOrderComparator());

        container.addView(createSpacer(container.getContext()));

        for (ModuleWithHandler item : tabItems) {
            addTab(container, item.getHandler());
        }
        selectInitialTab();
    }

    private class TabViewHolder {

        public View rootView;
        public ImageView icon;
        public CustomTextView label;
        public CodedFragmentRoute data;

        public TabViewHolder(Context context, CodedFragmentRoute data) {
            // Inflating with a null parent drops the XML root's layout_ attributes, so addView
            // gives the view the container's default layout params.
            rootView = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
            icon = (ImageView) rootView.findViewById(R.id.image);
            label = (CustomTextView) rootView.findViewById(R.id.text);
            this.data = data;
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private Class<? extends Fragment> fragmentClass;

        private TabClickListener(Class<? extends Fragment> contentFragmentClass) {
            this.fragmentClass = contentFragmentClass;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is the tab's root, whose tag holds its TabViewHolder.
            selectTab(v, fragmentClass);
        }
    }

    public class TabOrderComparator implements Comparator<ModuleWithHandler> {

        @Override
        public int compare(ModuleWithHandler left, ModuleWithHandler right) {
            // Negative when left has the lower priority, which puts it first.
            return left.getPriorityValue() - right.getPriorityValue();
        }
    }
}
