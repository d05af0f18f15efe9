/*
 * Each addView override searches the added subtree depth-first for a ScrollView, ListView or
 * RecyclerView and keeps it in scrollChild, and canChildScrollUp decides from that view whether
 * the pull may begin. When several candidates exist, the last one visited wins. Both constructors
 * apply a four-colour scheme taken from resources.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.garvefen.mobilebanksdk.R;

/**
 * Swipe refresh layout that allows the pull gesture only while the detected scroll container is at
 * its top.
 */
public class SmartSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Stays null until a matching container is added, and is only replaced, never cleared.
     */
    private View scrollChild;

    /**
     * The search does not descend into a matching container, and a later match overwrites an
     * earlier one. Views added afterwards to nested groups are not scanned.
     */
    private void findScrollChild(View view) {
        if (view instanceof ScrollView || view instanceof ListView || view instanceof RecyclerView) {
            scrollChild = view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findScrollChild(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Called from both constructors so that views inflated from XML and views built in code look
     * the same.
     */
    private void setupColors() {
        setColorSchemeResources(
                R.color.swipeRefreshPrimary,
                R.color.swipeRefreshSecondary,
                R.color.swipeRefreshTertiary,
                R.color.swipeRefreshQuaternary);
    }

    public SmartSwipeRefreshLayout(Context context) {
        super(context);
        setupColors();
    }

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupColors();
    }

    /**
     * Every addView overload is overridden, so children added by inflation or by code are all
     * searched.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        findScrollChild(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        findScrollChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        findScrollChild(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        findScrollChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        findScrollChild(child);
    }

    @Override
    public boolean canChildScrollUp() {
        // With no container found, the method reports that content can scroll up, which stops the
        // pull gesture from starting at all.
        if (scrollChild == null) {
            return true;
        } else {
            // Direction -1 asks whether content can move toward its top. False means the view is
            // already at the top, so the refresh pull may start.
            if (!scrollChild.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
