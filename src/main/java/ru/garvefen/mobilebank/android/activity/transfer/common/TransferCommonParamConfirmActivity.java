/*
 * Shows a read-only summary of the entered transfer parameters and the chosen money source before
 * confirmation. onCreate builds the subclass's helper and copies its details into items, then lets
 * the parent setup run. addParamViews adds one name/value row to params_group for each detail
 * whose value in the given map is non-empty, and the source comes from the intent.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public abstract class TransferCommonParamConfirmActivity<T extends TransferParams>
        extends TransferCommonConfirmActivity {

    @BindView(R.id.params)
    protected LinearLayout params_group;
    @BindView(R.id.money_source)
    protected MoneySourceView sourceView;
    protected T paramsHelper;

    @Override
    protected void addParamViews(Map<String, String> fields) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        for (TransferParams.TransferDetail item : items) {
            String fieldValue = fields.get(item.getKey());
            // Parameters that are missing from the map or empty are skipped, in line with the
            // request map, which omits empty values.
            if (fieldValue != null && !fieldValue.isEmpty()) {
                View renderLayout = inflater.inflate(R.layout.parameter_confirm, null);
                TextView field_name = (TextView) renderLayout.findViewById(R.id.param_name);
                TextView field_value = (TextView) renderLayout.findViewById(R.id.param_value);
                field_name.setText(item.getTitle());
                // The value view is made unfocusable, cursorless and transparent so it reads as
                // plain text.
                field_value.setFocusable(false);
                field_value.setCursorVisible(false);
                field_value.setBackgroundColor(Color.TRANSPARENT);
                if (item.getType() == TransferParams.TYPE_SPINNER) {
                    // Spinner values are passed through formatValue with the detail's options
                    // before they are shown.
                    fieldValue = TransferParams.formatValue(fieldValue, item.getOptions());
                }
                field_value.setText(fieldValue);
                params_group.addView(renderLayout);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.transfers_params_confirm_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper and items are set before super.onCreate, so they are already in place while
        // the parent sets up.
        paramsHelper = createParamsHelper();
        items = paramsHelper.getDetails();
        super.onCreate(savedInstanceState);
        PaymentSourceItem item = (PaymentSourceItem) getIntent().getSerializableExtra("source");
        // Without a source in the intent, the screen closes and sourceView is never filled.
        if (item == null) {
            finish();
            return;
        }
        sourceView.setSource(item);
    }

    protected abstract T createParamsHelper();
}
