/*
 * Handles the reply to the request started by the PIN button in the card actions dialog; that
 * button was disabled on subscribe. A successful MainResponse marks the activity as having made
 * the request, hides the button and shows a confirmation alert. A failed response or an error goes
 * to the activity's error handler. Every path ends in onCompleted, which re-enables the button and
 * dismisses the actions dialog.
 */
package ru.garvefen.module.cards.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.R;

import rx.Subscriber;

class BlockCardSubscriber extends Subscriber {
    final CardDetailActivity activity;
    final Button button;
    final Dialog dialog;

    BlockCardSubscriber(CardDetailActivity activity, Button button, Dialog dialog) {
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable e) {
        ServiceApi.errorHandlerFor(activity.errorHandler).call(e);
        onCompleted();
    }

    @Override
    public void onCompleted() {
        button.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public void onNext(Object res) {
        // The subscriber is raw, so each item arrives as Object and must be a MainResponse for
        // this cast to pass.
        MainResponse response = (MainResponse) res;
        handleResponse(response);
    }

    public void handleResponse(MainResponse response) {
        if (response.isSuccess()) {
            // Keeps addActionButtons from offering the PIN button again the next time the actions
            // dialog opens.
            CardDetailActivity.setBlockRequested(activity, true);
            button.setVisibility(View.GONE);

            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.pin_request_title)
                    .setMessage(R.string.pin_request_message)
                    .setPositiveButton(R.string.ok, (di, which) ->
                            dismissDialog(di, which)).create();

            alertDialog.show();
        } else {
            activity.errorHandler.handleResponse(response);
        }

        onCompleted();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
