package ru.garvefen.mobilebanksdk.ui.watchers;

import android.view.View;

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;

/**
 * Валюта по выбранному источнику.
 */
public class CurrencySourceBinder implements MoneySourceView.SourceSelectionListener {

    /**
     * Поле выбора валюты.
     */
    private final AmountCurrencyEditText currencyField;

    /**
     * Элемент, который содержит в себе поле выбора валюты.
     */
    private final View container;

    /**
     * @param host     Выбор источника.
     * @param currency Поле выбора валюты.
     * @param wrapper  Элементы, отображаемые при выборе источника.
     */
    public CurrencySourceBinder(MoneySourceView host, AmountCurrencyEditText currency, View wrapper) {
        // The fields are set before the call below, which uses them. That call makes the initial
        // state match the host's current source.
        currencyField = currency;
        container = wrapper;
        onSourceSelected(host.getSource());
    }

    @Override
    public void onSourceSelected(PaymentSourceItem source) {
        // With no source, the container is hidden and the currency field is left unchanged.
        if (source == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        String sourceCurrency = source.getCurrency();
        currencyField.setSelectedCurrency(sourceCurrency);
    }
}
