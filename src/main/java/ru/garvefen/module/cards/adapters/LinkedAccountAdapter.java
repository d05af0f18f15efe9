/*
 * Shows linked accounts in a list, wrapping each account view built by LinkedAccountInflater in
 * the shared account container layout and reporting taps through OnAccountClickListener.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.di.LinkedAccountInflater;

public class LinkedAccountAdapter extends ArrayAdapter<Account> {

    private final LinkedAccountInflater inflater;
    private OnAccountClickListener listener;

    public LinkedAccountAdapter(Context context, List<Account> linkedAccounts) {
        super(context, R.layout.item_account_container, linkedAccounts);
        inflater = new LinkedAccountInflater(context);
        inflater.setIsActiveVisibility(true);
    }

    public void setListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Account account = getItem(position);

        // A new container is inflated on every call and convertView is not reused, so each row
        // gets a fresh view holding one inflated account inside vg_item.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_account_container, null);
        ViewGroup vgItem = (ViewGroup) v.findViewById(R.id.vg_item);
        vgItem.addView(inflater.inflate(account, null));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the tap happens, so setListener also affects rows already
                // shown, and taps before any listener is set do nothing.
                if (listener != null) {
                    listener.onAccountClick(account);
                }
            }
        });

        return v;
    }

    public interface OnAccountClickListener {
        void onAccountClick(Account account);
    }
}
