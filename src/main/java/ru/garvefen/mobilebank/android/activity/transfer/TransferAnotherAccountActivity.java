/*
 * Transfer to another account entered by number. The length rule for the account field depends on
 * the detected BankFlavor. Only the KASSA flavor gets an extra comment field under "Ground".
 * buildTransferRequest moves the account number into the request's target with type ACCOUNT, and
 * extractParams puts a saved item's target id back into the form.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.transfer.TransferFlow;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator;

public class TransferAnotherAccountActivity extends TransferOperationCheckActivity {

    /**
     * Form-only key; its value becomes the request's target id instead of a parameter.
     */
    private static final String targetAccountParamKey = "param_target_account";
    /**
     * Parameter key under which the comment is sent; it stays in params.
     */
    private static final String groundKey = "Ground";

    /**
     * Picks length bounds by flavor: KASSA 1–20, BOA 7–30, FINANCE and AVERS exactly 20, every
     * other flavor 12–30. Each call returns a new validator.
     */
    private MinLengthValidator createAccountLengthValidator() {
        BankFlavor currentFlavor = BankFlavor.detectCurrent();
        switch (currentFlavor) {
            case KASSA:
                return new MinLengthValidator(1, 20);
            case BOA:
                return new MinLengthValidator(7, 30);
            case FINANCE:
            case AVERS:
                return new MinLengthValidator(20, 20);
            default :
                return new MinLengthValidator(12, 30);
        }
    }

    public static void start(Context context, Bundle additionalParams, TransferFlow flow,
                             ParameterizedOperation operation, OperationActivityParams params,
                             MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, TransferAnotherAccountActivity.class);
        if (additionalParams != null) {
            newIntent.putExtras(additionalParams);
        }
        // fillIntent runs after the caller's extras are copied, so its entries are written last.
        TransferOperationCheckActivity.fillIntent(newIntent, flow, operation, params, source, null);
        context.startActivity(newIntent);
    }

    @Override
    protected List<Parameter> createParameterViews() {
        List<Parameter> result = new ArrayList<>();
        result.add(new TextParameterView(this, R.string.target_account, targetAccountParamKey)
                .addValidator(createAccountLengthValidator()));

        // The comment field is added only for KASSA and gets the same 1–20 validator as the
        // account field.
        if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
            result.add(new TextParameterView(this, R.string.transfer_payment_comment, groundKey)
                    .addValidator(createAccountLengthValidator()));
        }

        return result;
    }

    @Override
    public TransferCheckRequest buildTransferRequest() {
        TransferCheckRequest result = super.buildTransferRequest();
        // The account number leaves params and becomes the target id, tagged ACCOUNT. This needs
        // getParams() to return a non-null map.
        result.setTargetType(FundingSourceType.ACCOUNT);
        result.setTargetId(result.getParams().get(targetAccountParamKey));
        result.getParams().remove(targetAccountParamKey);
        return result;
    }

    @Override
    protected Map<String, String> extractParams(TransferItem infoItem) {
        Map<String, String> result = super.extractParams(infoItem);
        // Any non-null item writes the key, even when its target id is null; androidx ArrayMap
        // stores null values.
        if (infoItem != null) {
            if (result == null) {
                result = new androidx.collection.ArrayMap<>(1);
            }
            result.put(targetAccountParamKey, infoItem.getTargetId());
        }
        return result;
    }
}
