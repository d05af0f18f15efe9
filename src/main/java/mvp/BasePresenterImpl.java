/*
 * Adapts view callbacks to hooks: onViewReady calls onViewAttached, onBackPressed asks
 * handleBackPressed, and onViewDestroyed unsubscribes everything added through addSubscription.
 */
package mvp;

import app.mvp.BaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of presenters that react when their view is attached and may consume the back press; their
 * requests are dropped when the view is destroyed.
 */
public abstract class BasePresenterImpl implements BaseView {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void onViewAttached() {
    }

    /**
     * Returns true when the back press was consumed.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onViewReady() {
        onViewAttached();
    }

    @Override
    public void onViewDestroyed() {
        // clear leaves the composite open, so after a later onViewReady the presenter can add
        // subscriptions again.
        subscriptions.clear();
    }

    @Override
    public void onBackPressed() {
        // The consumed flag is discarded here; a caller that needs it must call handleBackPressed
        // directly.
        handleBackPressed();
    }
}
