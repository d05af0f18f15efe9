/*
 * Presenter base with a simple lifecycle: onViewReady calls onStart, and onViewDestroyed
 * unsubscribes everything added with addDisposable.
 */
package presenter;

import app.mvp.BaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of presenters that start when their screen is ready and drop their requests when it is
 * destroyed.
 */
public abstract class CommonActivityBase implements BaseView {

    private final CompositeSubscription disposables = new CompositeSubscription();

    protected void addDisposable(Subscription subscription) {
        disposables.add(subscription);
    }

    public void onStart() {
    }

    @Override
    public void onViewReady() {
        onStart();
    }

    @Override
    public void onViewDestroyed() {
        // clear leaves the composite reusable, so a presenter whose view becomes ready again can
        // add new subscriptions.
        disposables.clear();
    }

    @Override
    public void onBackPressed() {
    }
}
