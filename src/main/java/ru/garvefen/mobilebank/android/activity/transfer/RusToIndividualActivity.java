/*
 * Form for a transfer to an individual recipient by bank details. createParameterViews lists the
 * input fields and their validators. buildTransferRequest turns the entered values into a
 * TransferCheckRequest, and extractParams fills the fields back from a saved TransferItem. The
 * recipient's name sits in the form under a local key but in the request and the item as the
 * full-name field, so those two methods move it in opposite directions. start copies the caller's
 * extras and then lets TransferOperationCheckActivity.fillIntent add the flow, operation, params
 * and source.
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
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BikParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.AccountNumberValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RequiredValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TwelveDigitValidator;

public class RusToIndividualActivity extends TransferOperationCheckActivity {

    /**
     * Key used only inside the form; buildTransferRequest moves its value into the request's full
     * name and drops it from params.
     */
    private static final String fioParamKey = "param_fio";

    public static void start(Context context, Bundle additionalParams,
                             TransferFlow flow, ParameterizedOperation operation,
                             OperationActivityParams params, MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, RusToIndividualActivity.class);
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
        // Recipient name, 1 to 160 characters.
        resultList.add(new TextParameterView(this, R.string.fio_recipient, fioParamKey)
                .addValidator(new MinLengthValidator(1, 160)));
        resultList.add(new TextParameterView(this, R.string.inn_recipient, "ReceiverINN")
                .addValidator(new TwelveDigitValidator()));
        // One input bound to three parameter keys: bank name, BIC and bank account. It gets the
        // base class's disposables2.
        final BikParameterInput bikParameterInput = new BikParameterInput(this,
                R.string.bank_recipient, "ReceiverBankName", "ReceiverBankBIC", "ReceiverBankAccount",
                disposables2);
        resultList.add(bikParameterInput
                .addValidator(new RequiredValidator<>()));
        resultList.add(new TextParameterView(this, R.string.purpose_of_transfer, "Ground")
                .addValidator(new MinLengthValidator(1, 210)));
        // The account check is given the BIK input so it can use the chosen bank. This is why the
        // BIK input must be built before this field.
        resultList.add(new TextParameterView(this, R.string.account_recipient, "ReceiverAccount")
                .addValidator(new MinLengthValidator())
                .addValidator(new AccountNumberValidator(bikParameterInput)));
        resultList.add(new TextParameterView(this, R.string.your_inn, "CustomerINN")
                .setInfoFromResources(-1, R.string.your_inn_description)
                .addValidator(new TwelveDigitValidator()));
        return resultList;
    }

    @Override
    public TransferCheckRequest buildTransferRequest() {
        // super fills params from every field, and the name is then moved out. For example, params
        // {param_fio → "A B", Ground → "rent"} become {Ground → "rent"}, with full name "A B".
        // This relies on getParams() returning a non-null map.
        TransferCheckRequest result = super.buildTransferRequest();
        result.setFullName(result.getParams().get(fioParamKey));
        result.getParams().remove(fioParamKey);
        return result;
    }

    @Override
    protected Map<String, String> extractParams(TransferItem infoItem) {
        // super may return null. A map of capacity 1 is created only when there is a name to add;
        // an item with no full name returns super's result unchanged, which may be null.
        Map<String, String> result = super.extractParams(infoItem);
        if (infoItem != null && infoItem.getFullName() != null) {
            if (result == null) {
                result = new androidx.collection.ArrayMap<>(1);
            }
            result.put(fioParamKey, infoItem.getFullName());
        }
        return result;
    }
}
