/*
 * Shows the full details of one card, which arrive as a serializable CardDetails intent extra.
 * launch puts the card under CARD_EXTRA. onCreate inflates the layout, looks up the views and
 * reads the card back, finishing at once if it is missing. Otherwise populate fills the header
 * fields through bindCard and then appends one generated view per detail element. Under one bank
 * flavor, filterDetails drops four detail stereotypes before those views are built.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.module.cards.R;
import app.views.ElementViewFactory;

public class CardFullDetailActivity extends NavigationDrawerActivity {


    /**
     * Intent extra key written by launch and read by onCreate, so both sides must keep using this
     * constant.
     */
    private static final String CARD_EXTRA = "card";

    private View nameContainer;
    private TextView nameView;
    private TextView numberView;
    private TextView balanceView;
    private TextView statusView;
    private TextView expDateView;
    private LinearLayout detailsContainer;

    /**
     * Assigned only in onCreate, and populate runs only when it is non-null, so every bind method
     * can dereference it directly.
     */
    private CardDetails card;

    private void initViews() {
        nameContainer = findViewById(R.id.card_name_container);
        nameView = (TextView) findViewById(R.id.card_name);
        numberView = (TextView) findViewById(R.id.card_number);
        balanceView = (TextView) findViewById(R.id.card_balance);
        statusView = (TextView) findViewById(R.id.card_status);
        expDateView = (TextView) findViewById(R.id.card_exp_date);
        detailsContainer = (LinearLayout) findViewById(R.id.card_details_container);
    }

    /**
     * Builds one view per filtered detail through ElementViewFactory and appends them in list
     * order. Elements for which the factory returns null are skipped. When the filtered list is
     * null or empty, the whole container is hidden instead.
     */
    private void addDetailViews() {
        List<UiElement> details = filterDetails(card.getDetails());

        if (details != null && !details.isEmpty()) {
            for (UiElement uiElement : details) {
                View view = ElementViewFactory.getInstance().createView(this, uiElement, null);
                if (view == null) {
                	continue;
                }
                detailsContainer.addView(view);
            }
        } else {
            detailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole name row, not just the text, when the name is null or empty. The number,
     * balance, expiry and status are always set.
     */
    private void bindCard() {
        // card name
        if (card.getName() != null && !card.getName().isEmpty()) {
            nameView.setText(card.getName());
        } else {
            nameContainer.setVisibility(View.GONE);
        }

        numberView.setText(card.getNumber());

        // balance
        CharSequence amountText = AmountFormatter.amountWithCurrency(this, card.getBalance(),
                card.getCurrency(), R.string.card_balance_amount, R.string.card_balance_currency);
        balanceView.setText(amountText);

        // expiration date
        String exp = String.format("%s/%s", card.getExpDate().substring(4, 6), card.getExpDate().substring(2, 4));
        // The expiry text is characters 4–5 of the stored string, a slash, then characters 2–3.
        // The string must be non-null and at least six characters long, or substring throws.
        expDateView.setText(exp);

        // status
        statusView.setText(CardHelper.getTransactionTypeRes(card.getStatus()));
    }

    private void populate() {
        bindCard();
        addDetailViews();
    }

    /**
     * A new list without the four listed stereotypes is built only when the current flavor equals
     * the one compared here. Under any other flavor the input list comes back unchanged, null
     * included. In the filtering branch details must be non-null, or the loop throws.
     */
    private List<UiElement> filterDetails(List<UiElement> details) {
        if (BankFlavor.detectCurrent() == BankFlavor.GPB) {
            List<UiElement> filtered = new LinkedList<UiElement>();
            for (UiElement detail : details) {
                if (!"card.securityFlags".equals(detail.getStereotype())
                        && !"card.credit".equals(detail.getStereotype())
                        && !"card.usedCredit".equals(detail.getStereotype())
                        && !"card.ledgerBalance".equals(detail.getStereotype())) {
                    filtered.add(detail);
                }
            }
            return filtered;
        }
        return details;
    }

    public static void launch(Context ctx, CardDetails card) {
        Intent intent = new Intent(ctx, CardFullDetailActivity.class);
        intent.putExtra(CARD_EXTRA, card);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_full_detail);
        initViews();
        // getSerializableExtra yields null when the activity was started without the extra, so the
        // screen closes rather than binding a null card.
        card = (CardDetails) getIntent().getSerializableExtra(CARD_EXTRA);
        if (card == null) {
            finish();
        } else {
            populate();
        }
    }

}
