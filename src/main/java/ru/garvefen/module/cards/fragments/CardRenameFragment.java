/*
 * Shows a dialog where the user edits a card's name and sends the new name to the server.
 * newInstance puts the card number and current name into the arguments. onCreateView creates the
 * error handler and binds the views, and onViewCreated then fills in the name and wires both
 * buttons. Confirm calls submitRename, which sends the number and the typed text. On success it
 * clears the cached card data, refreshes the host screen and closes the dialog.
 */
package ru.garvefen.module.cards.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.activity.CardDetailActivity;

import callbacks.ResponseCallback;

/**
 * Dialog for renaming a card.
 */
public class CardRenameFragment extends DialogFragment {

    /**
     * Bound in bindViews from the inflated layout, so these are null until onCreateView has run.
     */
    EditText nameInput;
    Button cancelButton;
    Button confirmButton;

    /**
     * Created in onCreateView; both the failure branch and the stream error handler in
     * submitRename use it, so a rename can only be submitted after the view exists.
     */
    private ErrorHandler apiClient;

    /**
     * Assumes the arguments were set by newInstance; getArguments() returns null for an instance
     * created any other way, and this line would then throw.
     */
    private void submitRename() {
        String cardNumber = this.getArguments().getString("number");
        String newName = this.nameInput.getText().toString();

        ServiceApi.renameCard(
                cardNumber, newName
        ).subscribe(
                new ResponseCallback<MainResponse>() {
                    @Override
                    public void onResult(final MainResponse response) {
                        // The response can arrive after the dialog has left its activity;
                        // getActivity() is then null and the result is dropped.
                        final Activity activity = getActivity();

                        if (activity == null) {
                            return;
                        }

                        if (response.isSuccess()) {
                            // Both cached response types are evicted so that the next list or
                            // detail load fetches fresh data that carries the new name.
                            ServiceApi.evictCache(CardsResponse.class);
                            ServiceApi.evictCache(CardDetailResponse.class);

                            // A detail screen reloads its card in place; any other host is
                            // recreated so that it refetches its data.
                            if (activity instanceof CardDetailActivity) {
                                ((CardDetailActivity) activity).loadCard();
                            } else {
                                activity.recreate();
                            }

                            dismiss();
                        } else {
                            // dismiss runs only on success. On failure the handler shows the error
                            // instead.
                            apiClient.handleResponse(response);
                        }
                    }
                },
                ServiceApi.errorHandlerFor(apiClient)
        );
    }

    private void bindViews(View v) {
        cancelButton = v.findViewById(R.id.cancel_button);
        confirmButton = v.findViewById(R.id.confirm_button);
        nameInput = v.findViewById(R.id.name_input);
    }

    public static CardRenameFragment newInstance(String cardNumber, String cardName) {
        CardRenameFragment fragment = new CardRenameFragment();
        Bundle arg = new Bundle();
        arg.putString("number", cardNumber);
        arg.putString("name", cardName);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefills the current name passed to newInstance, so the user edits it rather than typing
        // from scratch.
        this.nameInput.setText(this.getArguments().getString("name"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRename();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler needs a context, which is first available here, and it must exist before
        // confirm can be pressed.
        apiClient = new ErrorHandler(getContext());
        // Removes the dialog's title bar and makes its window background transparent, so only the
        // inflated layout is visible.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With a null parent, the layout's root is not attached and its root layout params are not
        // applied against a container.
        View view = inflater.inflate(R.layout.dialog_card_rename, null);

        this.bindViews(view);

        return view;
    }
}
