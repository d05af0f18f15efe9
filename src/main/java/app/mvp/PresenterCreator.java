/*
 * Maps a view to its presenter; every implementation, lambdas included, must be Serializable to be
 * stored.
 */
package app.mvp;

import java.io.Serializable;

/**
 * Creates the presenter for a view; kept in the screen's arguments, so it is Serializable.
 */
public interface PresenterCreator<P, V> extends Serializable {
    P create(V view);
}
