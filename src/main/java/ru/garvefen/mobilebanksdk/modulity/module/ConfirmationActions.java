package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.view.View;

/**
 * Common interface for confirmation view interaction components.
 */

public interface ConfirmationActions {
    /**
     * Create confirmation view for given host context.
     *
     * @param host context that should be container for view.
     * @return new confirmation view.
     */
    View createView(Context host);

    /**
     * @return true if view should be visible, false otherwise.
     */
    boolean isVisible();

    /**
     * @return true if confirmation is required, false otherwise.
     */
    boolean isRequired();

    /**
     * Create listener for confirmation events.
     *
     * @param textCallback  callback for text events.
     * @param valueCallback callback for value events.
     * @return listener for confirmation events.
     */
    ConfirmationListener createListener(
            ConfirmationTextCallback textCallback,
            ConfirmationValueCallback valueCallback
    );

    /**
     * Callback to send text.
     */
    interface ConfirmationTextCallback {
        /**
         * @param text new text.
         */
        void onText(String text);
    }

    /**
     * Callback to send value.
     */
    interface ConfirmationValueCallback {
        /**
         * @param value new value.
         */
        void onValue(String value);
    }

    /**
     * Listener for view to handle events.
     */
    interface ConfirmationListener {
        /**
         * Confirm event from the view. The listener comes from createListener, which is given the
         * text and value callbacks.
         */
        void onConfirm();

        /**
         * Cancel event from the view, the counterpart of onConfirm.
         */
        void onCancel();
    }

    /**
     * @return string resource identifier for view text.
     */
    int getTitleRes();
}
