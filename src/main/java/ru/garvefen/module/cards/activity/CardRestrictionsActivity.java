/*
 * Shows a card's operation restrictions in a table with fixed headers, and sends each toggle the
 * user makes to the server at once. onCreate first installs an adapter over an empty response so
 * the table can be drawn, shows the progress view, and then requests the restrictions for the card
 * id taken from the intent. A successful response replaces that adapter with one built on the real
 * data. A failed response or a thrown error hides the progress view and goes to the error handler.
 * Both adapters share one listener that turns each changed restriction into a change request.
 */
package ru.garvefen.module.cards.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.grid.adapters.GridTableFixHeaders;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.CardRestrictionsAdapter;
import rx.functions.Action1;

public class CardRestrictionsActivity extends NavigationDrawerActivity {
    private GridTableFixHeaders table;
    private View progressView;

    private String cardId;

    /**
     * This one listener is passed to both the placeholder adapter and the loaded one, so changes
     * keep reaching the server after the reload. Each change is sent on its own; a failed response
     * only goes to the error handler, and the table is neither reverted nor reloaded.
     */
    private CardRestrictionsAdapter.OnRestrictionChangeListener listener = new CardRestrictionsAdapter.OnRestrictionChangeListener() {
        @Override
        public void onRestrictionChanged(CardRestrictionsResponse.Restriction restriction) {
            // The request carries the card id together with the restriction's operation type,
            // region and new active flag.
            CardRestrictionChangeRequest request = new CardRestrictionChangeRequest(cardId, restriction.getOpTypeUid(), restriction.getRegionUid(), restriction.getActive());

            ServiceApi.changeCardRestrictions(request)
                    .subscribe(new Action1() {
                           public void handleResponse(CardRestrictionChangeResponse response) {
                               if (!response.isSuccess()) {
                                   errorHandler.handleResponse(response);
                               }
                           }

                           @Override
                           public void call(Object o) {
                               handleResponse((CardRestrictionChangeResponse) o);
                           }
                       },
                            ServiceApi.errorHandlerFor(errorHandler)
                    );
        }
    };

    private void bindViews() {
        table = (GridTableFixHeaders) findViewById(R.id.restrictions_table);
        progressView = findViewById(R.id.progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_restrictions);
        bindViews();

        cardId = getIntent().getStringExtra("id");

        // A placeholder response with an empty operation type list lets the table get an adapter
        // before any data arrives.
        CardRestrictionsResponse response = new CardRestrictionsResponse();
        response.setOpTypes(new ArrayList<>());
        CardRestrictionsAdapter adapter = new CardRestrictionsAdapter(this, response, listener);
        table.setAdapter(adapter);

        progressView.setVisibility(View.VISIBLE);
        ServiceApi.getCardRestrictions(cardId)
                .subscribe(new Action1() {
                       public void handleResponse(CardRestrictionsResponse response) {
                           // Hidden before the success check, so the progress view disappears on
                           // both the success and the failure path.
                           progressView.setVisibility(View.GONE);

                           if (!response.isSuccess()) {
                               errorHandler.handleResponse(response);
                               return;
                           }

                           // A new adapter is built from the loaded response rather than filling
                           // the placeholder one.
                           CardRestrictionsAdapter adapter = new CardRestrictionsAdapter(CardRestrictionsActivity.this, response, listener);
                           table.setAdapter(adapter);
                       }

                       @Override
                       public void call(Object o) {
                           handleResponse((CardRestrictionsResponse) o);
                       }
                   },
                        new Action1() {
                            // The error path also hides the progress view, after reporting the
                            // throwable.
                            public void handleError(Throwable throwable) {
                                errorHandler.handleThrowable(throwable);
                                progressView.setVisibility(View.GONE);
                            }

                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }
                        });
    }
}
