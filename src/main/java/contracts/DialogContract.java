/*
 * Adds a menu action and closing to the attach and detach lifecycle.
 */
package contracts;

/**
 * Presenter of a dialog that shows one operation.
 */
public interface DialogContract {

    interface Presenter extends BaseContract.Presenter {
        void onMenuClick();

        void close();
    }
}
