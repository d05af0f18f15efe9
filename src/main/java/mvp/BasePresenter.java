/*
 * Maps the view callbacks onto presenter hooks: onViewReady runs onCreate, and onViewDestroyed
 * runs onStop and then onDestroy. Subclasses register their Rx subscriptions with addSubscription.
 */
package mvp;

import app.mvp.BaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of screen presenters: created with the screen, stopped and destroyed with it; its requests
 * are dropped on destroy.
 */
public abstract class BasePresenter implements BaseView {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void onCreate() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // clear unsubscribes every added subscription but keeps the composite usable; a subclass
        // that overrides onDestroy must call super to keep this.
        subscriptions.clear();
    }

    @Override
    public void onViewReady() {
        onCreate();
    }

    @Override
    public void onViewDestroyed() {
        onStop();
        onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
