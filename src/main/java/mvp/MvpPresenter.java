/*
 * Implements the contract's attach and detach: attachView calls onStart, and detachView
 * unsubscribes every subscription added with addSubscription.
 */
package mvp;

import contracts.BaseContract;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of dialog presenters: starts when the view is attached and drops its requests when it is
 * detached.
 */
public abstract class MvpPresenter implements BaseContract.Presenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void onStart() {
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void attachView() {
        onStart();
    }

    @Override
    public void detachView() {
        // clear keeps the composite reusable, so a later attachView can start new requests.
        subscriptions.clear();
    }
}
