/*
 * Shows the details of a lounge card that is passed in as a serializable intent extra: icon,
 * number, type, expiry and status. start stores the card under EXTRA_CARD, and onCreate reads it
 * back, closing the screen at once if it is missing. The icon, type text and status text come from
 * resource lookups keyed by the card's type and status.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.module.cards.CardResources;
import ru.garvefen.module.cards.R;

public class NonFinancialCardDetailActivity extends NavigationDrawerActivity {
    private static final String EXTRA_CARD = "non_financial_card";
    /**
     * Month and year pattern, used only when the card brings no display format of its own.
     */
    private static final String DATE_FORMAT = "MM.yyyy";

    private ImageView iconView;
    private TextView numberView;
    private TextView typeView;
    private TextView expiryView;
    private TextView statusView;

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.card_icon);
        numberView = (TextView) findViewById(R.id.card_number);
        typeView = (TextView) findViewById(R.id.card_type);
        expiryView = (TextView) findViewById(R.id.card_exp_date);
        statusView = (TextView) findViewById(R.id.card_status);
    }

    private void bindCard(LoungeCard card) {
        iconView.setImageResource(CardResources.getTypeIconRes(card.type));

        numberView.setText(card.number);
        typeView.setText(CardResources.getTypeTitleRes(card.type));

        String expDateStr = card.expDate;
        // The expiry view is left untouched when the date string is null, empty, or cannot be
        // parsed.
        if (expDateStr != null && !expDateStr.isEmpty()) {
            Date date = DateHelper.parseDate(card.expDate);
            if (date != null) {
                String format = card.dateDisplayFormat;
                // A format supplied by the card takes precedence; only a null format falls back to
                // DATE_FORMAT.
                if (format == null) {
                    format = DATE_FORMAT;
                }
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                expiryView.setText(sdf.format(date));
            }
        }

        statusView.setText(CardResources.getStatusTitleRes(card.status));
    }

    public static void start(Context context, LoungeCard card) {
        Intent intent = new Intent(context, NonFinancialCardDetailActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_financial_card_detail);
        bindViews();

        LoungeCard card = (LoungeCard) getIntent().getSerializableExtra(EXTRA_CARD);
        if (card == null) {
            // Without the card there is nothing to show, so the screen closes, and the return
            // keeps bindCard from being called with null.
            finish();
            return;
        }

        bindCard(card);
    }
}
