/*
 * Contract that a presenter uses to close its screen and to obtain the screen's ErrorHandler.
 */
package mvp;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;

/**
 * A screen driven by a presenter.
 */
public interface MvpView {
    void close();

    ErrorHandler getErrorHandler();
}
