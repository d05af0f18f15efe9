/*
 * Transfer to an external card number, with an optional recipient name. The card field is always
 * shown; the name field appears only for the SGB and AVERS flavors. buildTransferRequest moves
 * both values from params into the request, strips spaces from the card number and tags it
 * EXTERNAL_CARD. extractParams does the reverse for a saved TransferItem.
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
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CardNumberValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator;

public class TransferAnotherCardActivity extends TransferOperationCheckActivity {

    /**
     * Name bounds: 1 to 200 characters.
     */
    private static final int minNameLength = 1;
    private static final int maxNameLength = 200;

    /**
     * Both keys are used only inside the form; buildTransferRequest moves their values into
     * request fields.
     */
    private static final String fullNameParamKey = "param_full_name";
    private static final String targetIdParamKey = "param_target_id";

    public static void start(Context context, Bundle additionalParams, TransferFlow flow,
                             ParameterizedOperation operation, OperationActivityParams params,
                             MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, TransferAnotherCardActivity.class);
        if (additionalParams != null) {
            newIntent.putExtras(additionalParams);
        }
        // fillIntent runs after the caller's extras are copied, so its entries are written last.
        TransferOperationCheckActivity.fillIntent(newIntent, flow, operation, params, source, null);
        context.startActivity(newIntent);
    }

    @Override
    protected List<Parameter> createParameterViews() {
        List<Parameter> resultList = new ArrayList<>();

        resultList.add(new TextParameterView(this, R.string.target_card, targetIdParamKey)
                .addValidator(new CardNumberValidator()));
        // The name field exists only for these two flavors. For the others, params has no name key
        // and the full name comes out null.
        if (BankFlavor.isOneOf(BankFlavor.SGB, BankFlavor.AVERS)) {
            resultList.add(new TextParameterView(this, R.string.transfer_name, fullNameParamKey)
                    .addValidator(new MinLengthValidator(minNameLength, maxNameLength)));
        }
        return resultList;
    }

    @Override
    public TransferCheckRequest buildTransferRequest() {
        TransferCheckRequest result = super.buildTransferRequest();
        result.setTargetType(FundingSourceType.EXTERNAL_CARD);
        final Map<String, String> params = result.getParams();
        // Both values are read before their keys are removed. Reading after removal would return
        // null.
        result.setFullName(params.get(fullNameParamKey));
        result.setTargetId(params.get(targetIdParamKey));
        params.remove(fullNameParamKey);
        params.remove(targetIdParamKey);
        // Only spaces are removed, for example "1111 2222" becomes "11112222". A null id is left
        // as is.
        if (result.getTargetId() != null) {
            result.setTargetId(result.getTargetId().replace(" ", ""));
        }
        return result;
    }

    @Override
    protected Map<String, String> extractParams(TransferItem item) {
        // Any non-null item writes both keys, even with null values; the initial capacity 2 fits
        // them.
        Map<String, String> result = super.extractParams(item);
        if (item != null) {
            if (result == null) {
                result = new androidx.collection.ArrayMap<>(2);
            }
            result.put(fullNameParamKey, item.getFullName());
            result.put(targetIdParamKey, item.getTargetId());
        }
        return result;
    }

}
