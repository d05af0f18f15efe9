/*
 * Nesting the Presenter type in a contract interface lets dialog contracts extend it by name, as
 * DialogContract does.
 */
package contracts;

/**
 * Contract shared by the presenters of dialogs.
 */
public interface BaseContract {

    interface Presenter {
        /**
         * The dialog's view exists: the presenter may start driving it.
         */
        void attachView();

        /**
         * The dialog's view is gone: the presenter stops its work.
         */
        void detachView();
    }
}
