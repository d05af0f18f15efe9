/*
 * The default call forwards to onResult, so implementers write only onResult and pass the object
 * where RxJava expects an Action1.
 */
package callbacks;

import rx.functions.Action1;

/**
 * Receives one response (or error) of a request; it is handed to subscribe as an Action1.
 */
public interface ResponseCallback<T> extends Action1<T> {

    void onResult(T value);

    @Override
    default void call(T value) {
        onResult(value);
    }
}
