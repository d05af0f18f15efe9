/*
 * Wraps a Card that needs an extra verification code before it can serve as a payment source. In
 * the COMPLEX style its view is a SecureCodeView bound to this item. Callers check the entered
 * code with isValid, copy it into the values map with saveValues and can subscribe to edits with
 * setOnChangeAction. Other styles show the ordinary card row. The id, currency, parameter and
 * storage entry are all taken from the card.
 */
package ru.garvefen.module.cards;

import android.content.Context;
import android.view.LayoutInflater;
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
import ru.garvefen.module.cards.di.CardInflater;
import ru.garvefen.module.cards.views.SecureCodeView;

/**
 * Элемент выбора источника денег на основе банковской карты, которая требует дополнительных данных.
 */
public class ComplexCardSourceItem implements ComplexPaymentSourceItem {

    /**
     * Введенные дополнительные значения.
     */
    private Map<String, String> values;

    /**
     * Карта-основа.
     */
    private final Card card;

    /**
     * @param card Карта.
     */
    public ComplexCardSourceItem(Card card) {
        // The map only ever receives the verificationCode key, and getValues returns this same
        // map, so callers see codes saved later.
        values = new HashMap<>(1);
        this.card = card;
    }

    /**
     * Карта-основа.
     *
     * @return Карта-основа.
     */
    public Card getCard() {
        return card;
    }

    @Override
    public String getCurrency() {
        return card.getCurrency();
    }

    @Override
    public String getSourceID() {
        return card.getId();
    }

    @Override
    public FundingSourceType getSourceType() {
        return FundingSourceType.CARD;
    }

    @Override
    public View getView(Context context, StorageSelector.Style style) {
        // Only the COMPLEX style shows code entry; any other style, including null, gets the same
        // card row as CardSourceItem.
        if (style == StorageSelector.Style.COMPLEX) {
            return new SecureCodeView(context, this);
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View host = inflater.inflate(R.layout.item_card, null);
            return new CardInflater(context).setIsActiveVisibility(false).inflate(card, host);
        }
    }

    @Override
    public boolean isAllowed(MoneyStorageEntry supplied) {
        return supplied.isAllowed(card);
    }

    @Override
    public boolean isValid(View view) {
        // A view of any other type, including null, counts as invalid.
        if (!(view instanceof SecureCodeView)) {
            return false;
        }
        SecureCodeView secureView = (SecureCodeView) view;
        return secureView.isCodeComplete();
    }

    @Override
    public void saveValues(View view) {
        if (!(view instanceof SecureCodeView)) {
            return;
        }
        SecureCodeView secureView = (SecureCodeView) view;
        // An incomplete code is not saved, so a code saved earlier stays in the map.
        if (isValid(view)) {
            values.put("verificationCode", secureView.getSecureCode());
        }
    }

    @Override
    public String toParameterValue() {
        // For a card with id 42 the parameter is "card:42"; the entered code is not part of it.
        return String.format("card:%s", getSourceID());
    }

    @Override
    public CardAccountPair toStorageEntry() {
        CardAccountPair storage = new CardAccountPair(getSourceID(), null);
        return storage;
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public PaymentSourceItem getParent() {
        // The item has no parent source.
        return null;
    }

    @Override
    public void setOnChangeAction(View view, StringCallback<PaymentSourceItem> action) {
        if (view instanceof SecureCodeView) {
            ((SecureCodeView) view).setOnChangeAction(action);
        }
    }
}
