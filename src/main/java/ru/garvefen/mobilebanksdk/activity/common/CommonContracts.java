/*
 * Declares the contracts between screens and the code driving them. MainView is a set of display
 * commands, such as currencies, responses, confirmation prompts, item lists, alerts and loading
 * state, plus two getters that let the caller read user input back. ItemListView is the callback
 * side of a choice among ConfirmationRequest.ConfirmationStrategy options, and it reports either
 * the picked strategy or a cancellation.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.DialogInterface;

import app.form.model.FormItem;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import java.util.List;
import java.util.Map;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

public interface CommonContracts {
    interface MainView extends BasePresenter {
        void showCurrencies(List<FormItem> currencies);
        void showMessageResId(int res);
        void showResponse(final MainResponse response);

        void showConfirmation(final int code, final int messageId, final String confirmVal, final boolean useTac);

        void setLoading(final boolean value);

        void resetForm();

        void showItems(List<UiElement> models, ActionCallback callback);

        void showList(List<ValidationError> validationError);

        void showEmptyState();

        /**
         * getConfirmVal and getRequestParams pull values back from the view, the reverse direction
         * of the show methods.
         */
        String getConfirmVal();

        Map<String, String> getRequestParams();

        void setTitle(int title);

        void showErrorMessage(int titleId);

        void showAlert(int titleId, int messageId, boolean cancelable, DialogInterface.OnClickListener listener);

        void showItemDetails(final ConfirmationRequest confirmationRequest, final String key);

        void showItemsWithOptions(List<ConfirmationRequest.ConfirmationStrategy> strategies, ActionCallback callback);
    }

    interface ItemListView extends BaseView{
        /**
         * Called with the strategy the user picked; onCancelled is the alternative outcome when
         * nothing is picked.
         */
        void onItemSelected(ConfirmationRequest.ConfirmationStrategy item);
        void onCancelled();
    }
}
