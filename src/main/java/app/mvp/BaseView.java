/*
 * Three lifecycle hooks, with no return value, that the screen calls on the logic attached to it.
 */
package app.mvp;

/**
 * The logic side attached to a screen, told when the screen is ready, destroyed or backed out of.
 */
public interface BaseView {
    void onViewReady();

    void onViewDestroyed();

    void onBackPressed();
}
