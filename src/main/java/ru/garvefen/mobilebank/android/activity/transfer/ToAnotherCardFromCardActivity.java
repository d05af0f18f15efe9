/*
 * Transfer from a card to an external card number. The form has a single card-number field.
 * onCreate limits the amount field to the institute's transfer currencies when an institute is
 * known. buildTransferRequest sets the entered number as the target with type EXTERNAL_CARD, and
 * extractParams puts a saved item's target id back into that field.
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
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencyAdapter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CardNumberValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator;

public class ToAnotherCardFromCardActivity extends TransferOperationCheckActivity {

    /**
     * Form-only key; the value leaves params and becomes the request's target id.
     */
    private static final String externalCardParamKey = "external_card_number";

    public static void start(Context context, Bundle additionalParams, TransferFlow flow,
                             ParameterizedOperation operation, OperationActivityParams params, MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, ToAnotherCardFromCardActivity.class);
        if (additionalParams != null) {
            newIntent.putExtras(additionalParams);
        }
        // fillIntent runs after the caller's extras are copied, so its entries are written last.
        TransferOperationCheckActivity.fillIntent(newIntent, flow, operation, params, source, null);
        context.startActivity(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no institute, the amount field keeps whatever adapter the base class gave it.
        if (session.getInstitute() != null) {
            amountEdit.setAdapter(new CurrencyAdapter(session.getInstitute().getTransferCurrencies()));
        }
    }

    @Override
    protected List<Parameter> createParameterViews() {
        List<Parameter> resultList = new ArrayList<>();
        // Validators in order: a MinLengthValidator with its default bounds, then a card-number
        // check.
        resultList.add(new TextParameterView(this, R.string.target_card, externalCardParamKey)
                .addValidator(new MinLengthValidator())
                .addValidator(new CardNumberValidator()));
        return resultList;
    }

    @Override
    public TransferCheckRequest buildTransferRequest() {
        TransferCheckRequest result = super.buildTransferRequest();
        // The number is moved from params into the target id and tagged EXTERNAL_CARD. It is
        // passed on exactly as typed.
        result.setTargetId(result.getParams().get(externalCardParamKey));
        result.setTargetType(FundingSourceType.EXTERNAL_CARD);
        result.getParams().remove(externalCardParamKey);
        return result;
    }

    @Override
    protected Map<String, String> extractParams(TransferItem item) {
        // Only an item with a target id adds the field. Without one, super's result, which may be
        // null, is returned unchanged.
        Map<String, String> result = super.extractParams(item);
        if (item != null && item.getTargetId() != null) {
            if (result == null) {
                result = new androidx.collection.ArrayMap<>(1);
            }
            result.put(externalCardParamKey, item.getTargetId());
        }
        return result;
    }

}
