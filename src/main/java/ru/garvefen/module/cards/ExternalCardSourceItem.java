/*
 * Describes a card the user types in rather than a stored source, so its ID, parent, currency,
 * storage entry and parameter value are all null. Entered data lives in a three-key map. getView
 * builds an input form in COMPLEX style and a read-only label pair otherwise, and saveValues
 * copies the form into the map only when isValid accepts it. getValues hands out the map itself,
 * and setOnChangeAction forwards the callback only to the input form.
 */
package ru.garvefen.module.cards;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardAccountPair;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.module.cards.views.CardDetailsInputView;
import ru.garvefen.module.cards.views.LabelPairView;

public class ExternalCardSourceItem implements ComplexPaymentSourceItem {
    /**
     * Keyed by the three constants below and empty until the first valid save, so every get
     * returns null before then.
     */
    private Map<String, String> values;

    private static final String CARD_NUMBER_VALUE = "cardNumber";
    private static final String EXPIRED_DATE_VALUE = "expiredDate";
    private static final String VERIFICATION_CODE_VALUE = "verificationCode";

    public ExternalCardSourceItem() {
        values = new HashMap<>(3);
    }

    @Override
    public String getSourceID() {
        return null;
    }

    @Override
    public FundingSourceType getSourceType() {
        return FundingSourceType.EXTERNAL_CARD;
    }

    @Override
    public PaymentSourceItem getParent() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public View getView(Context context, StorageSelector.Style style) {
        // Only the COMPLEX style is editable; any other style, null included, falls through to the
        // label view, which shows number and expiry but not the verification code.
        if (style == StorageSelector.Style.COMPLEX) {
            CardDetailsInputView view = new CardDetailsInputView(context, this);
            if (values != null) {
                view.fillFields(
                        values.get(CARD_NUMBER_VALUE),
                        values.get(EXPIRED_DATE_VALUE),
                        values.get(VERIFICATION_CODE_VALUE)
                );
            }
            return view;
        }
        return new LabelPairView(context, values.get(CARD_NUMBER_VALUE), values.get(EXPIRED_DATE_VALUE));
    }

    @Override
    public boolean isAllowed(MoneyStorageEntry entry) {
        // Builds a throwaway card carrying only the EXTERNAL category, so the entry decides by
        // category alone.
        Card card = new Card();
        card.setCategory(Card.CardCategory.EXTERNAL);

        return entry.isAllowed(card);
    }

    @Override
    public void saveValues(View view) {
        if (!(view instanceof CardDetailsInputView)) {
            return;
        }
        CardDetailsInputView cardDetailsInputView = (CardDetailsInputView) view;
        // An invalid form leaves the values saved earlier untouched rather than clearing them.
        if (isValid(view)) {
            values.put(CARD_NUMBER_VALUE, cardDetailsInputView.getCardNumber());
            values.put(EXPIRED_DATE_VALUE, cardDetailsInputView.getExpireDate());
            values.put(VERIFICATION_CODE_VALUE, cardDetailsInputView.getSecureCode());
        }

    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public boolean isValid(View view) {
        // A label view always counts as valid because it only shows values already saved; any
        // other view type is rejected.
        if ((view instanceof CardDetailsInputView) && ((CardDetailsInputView) view).isFormValid()) {
            return true;
        } else if (view instanceof LabelPairView) {
            return true;
        }
        return false;
    }

    @Override
    public CardAccountPair toStorageEntry() {
        return null;
    }

    @Override
    public String toParameterValue() {
        return null;
    }

    @Override
    public void setOnChangeAction(View view, StringCallback<PaymentSourceItem> action) {
        if (view instanceof CardDetailsInputView) {
            ((CardDetailsInputView) view).setOnChangeAction(action);
        }
    }
}
