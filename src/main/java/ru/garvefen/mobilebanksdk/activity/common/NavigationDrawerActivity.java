/*
 * Wraps each subclass's content in a navigation drawer layout and connects that drawer to the
 * toolbar. Each setContentView overload first puts the given view inside a content container, then
 * calls the parent's setContentView, then looks up the drawer views and creates the toggle. As the
 * drawer slides it shifts the content sideways, and the menu list is rebuilt from the
 * application's menu provider on every onStart. A tap on a menu entry closes the drawer and opens
 * the activity for that route, or shows sign-in when the route has no activity class.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.AdapterProvider;

public abstract class NavigationDrawerActivity extends ToolBarActivity {
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ViewGroup contentContainer;
    /**
     * Taken from the application config when the activity object is created, before any view
     * exists.
     */
    private AdapterProvider menuProvider = BaseBankApplication.getInstance().getConfig().getMenuProvider();

    private void setupDrawer() {
        // These lookups only succeed after the wrapped layout has been set as content, which is
        // why setupDrawer runs at the end of setContentView.
        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Shift the content along with the sliding drawer
                float moveFactor = drawerView.getWidth() * slideOffset;
                contentContainer.setTranslationX(moveFactor);
            }
        };
        // With the drawer indicator off, the toolbar navigation icon acts as back through the
        // listener below; setToggleIndicator turns the indicator back on.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registers the toggle so it receives drawer events and updates the toolbar icon.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private View wrapContent(View contentView) {
        // The wrapper is inflated with no parent and kept as the content container's host, so the
        // given content view becomes a child of content_container.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_navigation_drawer, null);
        contentContainer = (ViewGroup) root.findViewById(R.id.content_container);
        contentContainer.addView(contentView);
        return root;
    }

    /**
     * drawerLayout is null until setContentView has run, so this must not be called earlier.
     */
    protected void addDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerLayout.addDrawerListener(listener);
    }

    public void loadMenuItems() {
        // Sets a fresh adapter from the provider on every call, so menu changes appear each time
        // the activity starts.
        drawerList.setAdapter(menuProvider.createAdapter(this));
        drawerList.setOnItemClickListener(new MenuItemClickListener());
    }

    protected void setDrawerEnabled(boolean enabled) {
        // Locked mode keeps the drawer closed and stops it from being opened by a swipe.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawerLayout.setDrawerLockMode(lockMode);
    }

    protected void setToggleIndicator(boolean switchToToggle) {
        drawerToggle.setDrawerIndicatorEnabled(switchToToggle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the start drawer and consumes the event; other keys go to
        // the parent.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state once creation, including any
        // restoration, is done.
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadMenuItems();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the view can be wrapped before it is set as content.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        // Wrap first, then set the content through the parent chain (theme and binding), then find
        // the drawer views that now exist.
        view = wrapContent(view);
        super.setContentView(view);
        setupDrawer();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view = wrapContent(view);
        super.setContentView(view, params);
        setupDrawer();
    }

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerLayout.closeDrawers();
            // Items of the provider's adapter must be ActivityRoute objects; a null item does
            // nothing.
            ActivityRoute route = (ActivityRoute) drawerList.getAdapter().getItem(position);
            if (route != null) {
                Class<?> routeActivityClass = route.getActivityClass();
                if (routeActivityClass != null) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, routeActivityClass);
                    // Picking the screen that is already shown finishes this instance before
                    // starting the new one, so the activity restarts instead of stacking a second
                    // copy.
                    if (intent.getComponent().equals(getIntent().getComponent())) {
                        finish();
                    }
                    startActivity(intent);
                } else {
                    // A route with no activity class shows the sign-in dialog instead of
                    // navigating.
                    showSignInDialog();
                }
            }
        }
    }

    /**
     * Empty implementations of all four drawer callbacks, so subclasses override only the ones
     * they need.
     */
    public abstract class DrawerListenerAdapter implements DrawerLayout.DrawerListener {

        protected DrawerListenerAdapter() {
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }
    }
}
