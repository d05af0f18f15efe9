/*
 * Parameter form for government transfers, built on the shared parameter activity. configureParam,
 * called with each field's view and detail, sets the hint, the length filter and a live length
 * watcher. It adds required fields, plus the tax period month and year fields, to requiredParams.
 * validateLengths later walks that list: text fields must fit their min and max lengths, and
 * TYPE_CHECK_EMPTY fields must be non-empty. The tax period month and year are range-checked
 * instead of length-checked, as a month from 1 to 12 and a year from 1970 to the current one.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonActivity;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.GovernmentTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;

public class TransferGovernmentActivity extends TransferCommonParamActivity<TransferParams> {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TransferGovernmentActivity.class);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startRecent(Context context, TransferItem transferItem) {
        Intent intent = new Intent(context, TransferGovernmentActivity.class);
        intent.putExtra("template", transferItem);
        intent.putExtra("IS_RECENT", true);
        context.startActivity(intent);
    }

    public static void startExecuteTemplate(Context context, TransferItem transferItem) {
        Intent intent = new Intent(context, TransferGovernmentActivity.class);
        intent.putExtra("template", transferItem);
        intent.putExtra("executeTemplate", true);
        context.startActivity(intent);
    }

    @Override
    protected int getTypeIconRes() {
        return R.drawable.transfer_government;
    }

    @Override
    protected int getTypeLabelRes() {
        return R.string.transfer_details_other_title;
    }

    @Override
    protected boolean validateLengths() {
        boolean isCorrect = true;
        // Only fields in requiredParams are checked; configureParam decides which ones go in.
        for (int i = 0; i < requiredParams.size(); i++) {
            TransferParams.TransferDetail parameter = requiredParams.get(i);
            if (parameter.getType() == TransferParams.TYPE_TEXT) {
                // The field view is found by a tag equal to the parameter key, so that key must
                // match the tag its view was given.
                EditText edit = (EditText) paramsGroup.findViewWithTag(
                        parameter.getKey());
                if(!parameter.getKey().equals("TaxPeriodParam2")  && !parameter.getKey().equals("TaxPeriodParam3")){
                    int length = edit.getText().toString().length();
                    // A max length of 0 or less means no upper bound; for example, min 3 and max 0
                    // accepts any length from 3 up.
                    if (length <  parameter.getMinLength() || (parameter.getMaxLength() > 0 && length > parameter.getMaxLength())) {
                        // Fills the field_length message with the min and max lengths and marks
                        // the form invalid, but the loop goes on so every field gets its error
                        // shown.
                        edit.setError(String.format(getText(R.string.field_length).toString(),
                                parameter.getMinLength(),
                                parameter.getMaxLength()));
                        isCorrect = false;
                    } else {
                        edit.setError(null);
                    }
                } else {
                    // Tax period month and year are optional but checked when filled
                    if(parameter.getKey().equals("TaxPeriodParam2")){
                        // An empty month passes. A filled one must be non-zero and at most 12, so
                        // 7 passes and 13 fails.
                        if(edit.getText().length() > 0) {
                            int enteredMonth = Integer.parseInt(edit.getText().toString());
                            if(enteredMonth != 0 && enteredMonth <= 12) {
                                edit.setError(null);
                            } else {
                                edit.setError(getString(R.string.transfer_government_invalid_month));
                                isCorrect = false;
                            }
                        }
                    } else if(parameter.getKey().equals("TaxPeriodParam3")){
                        if(edit.getText().length() > 0) {
                            int enteredYear = Integer.parseInt(edit.getText().toString());
                            // The upper bound follows the device clock's current year.
                            int currentYear = Calendar.getInstance()
                                    .get(Calendar.YEAR);
                            // For example, 1969 fails, 1970 passes and next year fails.
                            if (enteredYear >= 1970 && enteredYear <= currentYear) {
                                edit.setError(null);
                            } else {
                                edit.setError(getString(R.string.transfer_government_invalid_year));
                                isCorrect = false;
                            }
                        }
                    }
                }
            } else if (parameter.getType() == TransferParams.TYPE_CHECK_EMPTY) {
                // TYPE_CHECK_EMPTY fields get no error text here; an empty one only makes the
                // result false.
                EditText edit = (EditText) paramsGroup.findViewWithTag(parameter.getKey());
                if (edit.getText().toString().isEmpty()) {
                    isCorrect = false;
                }
            }
        }
        return isCorrect;
    }

    @Override
    protected void configureParam(View paramView, TransferParams.TransferDetail detail, EditText editText) {
        // Required fields get the required hint and join the validation list.
        if (detail.isRequired()) {
            editText.setHint(R.string.transfer_param_required);
            requiredParams.add(detail);
        } else {
            // The tax period fields keep the optional hint but still join requiredParams, so
            // validateLengths checks them when they are filled.
            if(detail.getKey().equals("TaxPeriodParam2") || detail.getKey().equals("TaxPeriodParam3")) {
                editText.setHint(R.string.transfer_param_notrequired);
                requiredParams.add(detail);
            } else {
                editText.setHint(R.string.transfer_param_notrequired);
            }
        }
        editText.addTextChangedListener(new TransferCommonActivity.AmountTextWatcher());

        // A max length of 0 leaves typing unlimited, which matches the no-upper-bound rule in
        // validateLengths.
        if (detail.getMaxLength() > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(detail.getMaxLength())});
        }

        // The tax period fields get no length watcher because their rules are value ranges, not
        // lengths.
        if(!detail.getKey().equals("TaxPeriodParam2") && !detail.getKey().equals("TaxPeriodParam3")){
            // The field layout must wrap its EditText in a TextInputLayout with the id
            // param_ed_wrap.
            final TextInputLayout textInputLayout = (TextInputLayout) paramView.findViewById(R.id.param_ed_wrap);
            textInputLayout.getEditText().addTextChangedListener(new LengthLimitWatcher(textInputLayout, detail.getMinLength(), detail.getMaxLength()));
        }
    }

    @Override
    protected TransferParams createParamsHelper() {
        return new GovernmentTransferParams(getResources());
    }

    @Override
    protected Class<?> getResultActivityClass() {
        return TransferGovermentConfirmActivity.class;
    }
}
