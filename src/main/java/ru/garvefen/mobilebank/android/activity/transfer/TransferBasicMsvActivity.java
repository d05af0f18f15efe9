/*
 * Base for transfer screens that choose the funding source with a MoneySourceView. onCreate binds
 * the view to the storage entry the subclass returns from getStorageEntry and ties it to the
 * amount currency fields. It then preselects a source. The three getters read the chosen source
 * back for the shared transfer logic.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.strings.StringUtils;

import java.io.Serializable;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.watchers.CurrencySourceBinder;

public abstract class TransferBasicMsvActivity extends TransferCommonActivity {

   /**
    * Null until onCreate finds it; the getters return null before then.
    */
   protected MoneySourceView moneySourceView;

    @Override
    protected Serializable getSourceId() {
        // Returns the whole selected source object, not just its ID string, as the serializable
        // source id.
        return moneySourceView != null ? moneySourceView.getSource() : null;
    }

    @Override
    protected String getSourceName() {
        return moneySourceView != null ? moneySourceView.getSource().getSourceID() : null;
    }

    @Override
    protected FundingSourceType getSourceType() {
        return moneySourceView != null ? moneySourceView.getSource().getSourceType() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moneySourceView = findViewById(R.id.money_source);


        moneySourceView.bindStorage(this, getStorageEntry());
        // CurrencySourceBinder links the selected source to the parent's amountCurrency and
        // amountCurrencyView.
        moneySourceView.addListener(new CurrencySourceBinder(moneySourceView, amountCurrency, amountCurrencyView));


        // Preselection order: a template's source wins, then a "source" intent extra, then the
        // app-wide money storage.
        if(template != null && StringUtils.isNotEmpty(template.getSourceId())) {
            moneySourceView.setStorage(new MoneyStorage(template.getSourceId(), template.getSourceType()));
        } else {
            PaymentSourceItem source = (PaymentSourceItem) getIntent().getSerializableExtra("source");

            if (source != null) {
                moneySourceView.setSource(source);
            } else {
                moneySourceView.setStorage(BaseBankApplication.getMoneyStorage());
            }
        }

    }

    /**
     * Supplies the entry that the source list is bound to.
     */
    protected abstract MoneyStorageEntry getStorageEntry();
}
