/*
 * Extends the navigator contract with closing and access to the shared ErrorHandler.
 * onRequestFailed does nothing by default, so implementers override it only when a failure needs a
 * follow-up.
 */
package app.mvp;

import app.views.ScreenNavigator;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;

/**
 * The screen side of a presenter pair (activities and dialogs): navigation, toasts, progress and
 * errors.
 */
public interface BasePresenter extends ScreenNavigator {
    void close();

    ErrorHandler getErrorHandler();

    /**
     * Called after a failed request has been reported through the error handler.
     */
    default void onRequestFailed() {
    }
}
