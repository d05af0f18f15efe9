/*
 * Binds one Account to the shared storage_item row: a formatted balance, a name, a currency icon
 * and an active-state icon. Rows are reused when passed in and inflated otherwise, with view
 * lookups cached in a holder stored as the tag. A chainable flag hides or shows the state icon on
 * later binds.
 */
package ru.garvefen.module.cards.di;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.module.cards.R;

public class LinkedAccountInflater {

    /**
     * Private holder type, so a tag of another inflater's holder fails the instanceof test and is
     * replaced.
     */
    private class AccountViewHolder {
        public ImageView icon;
        public TextView balance;
        public TextView name;
        public ImageView active;

        public AccountViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            balance = (TextView) view.findViewById(R.id.balance);
            name = (TextView) view.findViewById(R.id.name);
            active = (ImageView) view.findViewById(R.id.active);
        }
    }

    private Context context;

    public LinkedAccountInflater(Context ctx) {
        context = ctx;
    }

    private boolean isActiveVisibility = true;

    /**
     * Unlike the card name, the account name is used as is, with no masked number appended. The
     * full number is used only when the name is null or empty.
     */
    private String buildAccountName(Account account) {
        if (account.getName() != null && !account.getName().isEmpty()) {
            return account.getName();
        }
        return account.getNumber();
    }

    private void fillViews(Account account, AccountViewHolder holder) {
        CharSequence amount = AmountFormatter.amountWithCurrency(context, account.getBalance(), account.getCurrency(),
                R.string.amount_primary, R.string.amount_secondary);
        holder.balance.setText(amount);

        holder.name.setText(buildAccountName(account));

        // The row icon shows the currency symbol for the account's currency, not a card brand.
        int icon = CardHelper.getCurrencySymbolRes(account.getCurrency());
        holder.icon.setImageResource(icon);

        holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
        // The state image is set whether or not the icon is visible.
        holder.active.setImageResource(account.isStateActive()
                ? R.drawable.state_active : R.drawable.state_inactive);
    }

    public View inflate(Account account, View convertView) {
        // A null row is inflated with no parent before the holder is looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.storage_item, null);
        }
        AccountViewHolder holder;
        if (convertView.getTag() instanceof AccountViewHolder) {
            holder = (AccountViewHolder) convertView.getTag();
        } else {
            holder = new AccountViewHolder(convertView);
            convertView.setTag(holder);
        }

        fillViews(account, holder);

        return convertView;
    }

    /**
     * Returns this so the call can chain after the constructor.
     */
    public LinkedAccountInflater setIsActiveVisibility(boolean isActiveVisibility) {
        this.isActiveVisibility = isActiveVisibility;
        return this;
    }
}
