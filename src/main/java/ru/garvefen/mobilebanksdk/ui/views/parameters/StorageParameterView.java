/*
 * Shows a parameter as a payment-source picker. Rendering, triggered by applySelectable or
 * bindValue, inflates a layout into this view. It binds the MoneySourceView to the session
 * listener and to storage entries built from the parameter's storage options and the option
 * strings given at construction. It then preselects the source parsed from the parameter's current
 * value and titles the picker with the parameter name. The value getters read the picker's chosen
 * source, so they rely on a render having run first.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.view.LayoutInflater;

import app.mvp.SessionListener;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.dto.item.PaymentSource;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public class StorageParameterView extends ParameterView {

    private final String TAG = "StorageParameter";
    private MoneySourceView storageView;
    private String[] storageOptions;

    public StorageParameterView(Context context, ItemParam parameter, SessionListener listener, String[] options, boolean editable) {
        super(context, parameter, null, listener, editable);
        // Kept for every render; the storage entries are rebuilt from these strings each time
        // renderStorage runs.
        storageOptions = options;
    }

    private void renderStorage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_storage_parameter, this);
        storageView = (MoneySourceView) findViewById(R.id.money_source_view);

        // Binding comes before setStorage, so the entry list is in place when a preselected source
        // is applied.
        storageView.bindStorage(listener, getParameter().getStorageOpts().toMoneyStorageEntry(storageOptions));
        PaymentSource source = PaymentSource.create(getParameter().getValue());
        // create yields null when the stored value does not describe a source; the picker is then
        // left with no preselection.
        if(source != null) {
            storageView.setStorage(source.toMoneyStorage());
        }

        storageView.setTitle(getParameter().getName());
    }

    @Override
    protected void applySelectable() {
        renderStorage();
        // Selectability is switched on after rendering because storageView only exists once the
        // layout is inflated.
        storageView.setIsSelectable(true);
    }

    @Override
    protected void bindValue() {
        new StringBuilder().append("parameter value ").append(getParameter().getValue());
        renderStorage();
    }

    @Override
    public boolean hasValue() {
        // Nothing counts as entered until the user picks a source or the stored value parsed into
        // one.
        return storageView.getSource() != null;
    }

    @Override
    public String getEditedValue() {
        return storageView.getSource().toParameterValue();
    }

    @Override
    public String getUserRepresentationValue() {
        return storageView.getSource().getSourceID();
    }
}
