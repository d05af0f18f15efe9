/*
 * Transfer screen for loyalty accounts, built on TransferOperationCheckActivity. startLoyalty
 * stores the account type in the extras, and fillIntent then adds the flow, preset, parameters,
 * source and target. onCreate reads the type back and sets the amount field's currency to the
 * symbol of the matching loyalty currency. The screen supplies no parameter views.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import app.transfer.TransferFlow;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class TransferLoyaltyActivity extends TransferOperationCheckActivity {
    /**
     * Extras key shared by startLoyalty, which writes it, and getAccountType, which reads it.
     */
    private static final String EXTRA_ACCOUNT_TYPE_KEY = "EXTRA_KEY_ACCOUNT_TYPE";

    private String getCurrencySymbol() {
        MoneyStorageEntry.LoyaltyAccountType accountType = getAccountType();
        String symbol;
        // MILES takes the symbol of the currency from newInstanceMM, and POINTS the one from
        // newInstanceMP; any other type gives null.
        switch (accountType) {
            case MILES:
                symbol = Currency.Companion.newInstanceMM().getSymCode();
                break;
            case POINTS:
                symbol = Currency.Companion.newInstanceMP().getSymCode() ;
                break;
            default:
                symbol = null;
        }
        return symbol;
    }

    private MoneyStorageEntry.LoyaltyAccountType getAccountType() {
        return  (MoneyStorageEntry.LoyaltyAccountType) getIntent()
                .getSerializableExtra(EXTRA_ACCOUNT_TYPE_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amountEdit.setSelectedCurrency(getCurrencySymbol());
    }

    @Override
    protected List<Parameter> createParameterViews() {
        // Returns null, so no extra parameter views are supplied for loyalty transfers.
        return null;
    }

    public static void startLoyalty(Context context, Bundle extras, TransferFlow flow, ParameterizedOperation preset, OperationActivityParams opParams, MoneyStorageEntry.LoyaltyAccountType type, MoneyStorageEntry source, MoneyStorageEntry target) {
        Intent intent = new Intent(context, TransferLoyaltyActivity.class);
        // A fresh bundle is made when none is passed, so the account type is stored in every case.
        if(extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(EXTRA_ACCOUNT_TYPE_KEY, type);
        intent.putExtras(extras);
        fillIntent(intent, flow, preset, opParams, source, target);
        context.startActivity(intent);
    }

}
