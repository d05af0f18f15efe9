/*
 * Field for picking a payment source through a MoneySourceView. The constructor binds the view to
 * the session and to the spec's storage options keyed by PAYMENT_SOURCES, and registers a
 * selection callback that forwards to the field listener. It then sets the title, an optional
 * placeholder description and a default source parsed from the spec. getValue, isEmpty and isValid
 * read the selection back from the view on each call, so the view holds the selection state.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.View;

import app.mvp.SessionListener;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.PaymentSource;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

import formfields.StorageFieldSpec;

public class MoneySourceStepField extends BaseStepField {

    private final String tag = "StorageInput";
    private MoneySourceView sourceView;
    private StorageFieldSpec model;

    public MoneySourceStepField(Context context, SessionListener sessionListener,
                                StorageFieldSpec model) {
        super(context, model);
        this.model = model;

        inflateContent(R.layout.step_field_storage);
        sourceView = (MoneySourceView) rootView.findViewById(R.id.money_source_view);
        sourceView.bindStorage(sessionListener, model.storageOpts.toMoneyStorageEntry(PaymentKeys.PAYMENT_SOURCES));
        sourceView.addListener(item -> MoneySourceStepField.this.onSourceSelected(item));

        if (model.placeholder != null && !model.placeholder.isEmpty()) {
            sourceView.setDescription(model.placeholder);
        }
        sourceView.setTitle(model.label);

        // When create yields null for the spec's default, no source is preset and the field starts
        // empty.
        PaymentSource defaultPaymentSource = PaymentSource.create(model.defaultValue);
        if (defaultPaymentSource != null) {
            sourceView.setStorage(defaultPaymentSource.toMoneyStorage());
        }
    }

    /**
     * The selected item itself is not used; listeners read the new value back through getValue.
     */
    private void onSourceSelected(PaymentSourceItem item) {
        if (listener != null) {
            listener.onFieldChanged(this);
        }
    }

    @Override
    public Object getValue() {
        // Null when nothing is selected; otherwise the selected source is converted to a storage
        // entry.
        if (sourceView.getSource() == null) {
            return null;
        }
        return sourceView.getSource().toStorageEntry();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        return sourceView.getSource() == null;
    }

    @Override
    public boolean isValid() {
        return !model.required || sourceView.getSource() != null;
    }
}
