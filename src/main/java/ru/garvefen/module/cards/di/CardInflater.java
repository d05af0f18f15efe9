/*
 * Binds one Card to a list row, reusing the given row view or inflating the storage_item layout
 * when none is passed. The four child views are looked up once per row and cached in a holder kept
 * as the view's tag, so recycled rows skip the lookups. fillViews then writes the balance, the
 * display name, the brand icon and the active-state icon. The isActiveVisibility flag is read on
 * every bind, so it must be set before rows are bound for them to reflect it.
 */
package ru.garvefen.module.cards.di;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.module.cards.R;

public class CardInflater {

    private Context context;

    /**
     * Holds the row's child views, filled once when the holder is created.
     */
    public class CardViewHolder {
        public ImageView icon;
        public TextView balance;
        public TextView name;
        public ImageView active;


        public CardViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            balance = (TextView) view.findViewById(R.id.balance);
            name = (TextView) view.findViewById(R.id.name);
            active = (ImageView) view.findViewById(R.id.active);
        }
    }

    public CardInflater(Context ctx) {
        context = ctx;
    }

    /**
     * Defaults to true, so the state icon shows unless a caller turns it off through the setter.
     */
    private boolean isActiveVisibility = true;

    /**
     * Builds the name, two spaces, an asterisk and the last four characters of the number, so name
     * "Salary" and number "1234567812345678" give "Salary  *5678". A null or empty name gives the
     * full number. When a name is present the number needs at least four characters, or substring
     * throws.
     */
    public static String buildCardName(Card card) {
        if (card.getName() != null && !card.getName().isEmpty()) {
            return card.getName() + "  *" + card.getNumber().substring(card.getNumber().length() - 4);
        }
        return card.getNumber();
    }

    private void fillViews(Card card, CardViewHolder holder) {

        // External cards get no balance: the view is hidden and no amount is formatted.
        boolean isExtCard = card.getCategory().equals(Card.CardCategory.EXTERNAL);

        holder.balance.setVisibility(isExtCard ? View.GONE : View.VISIBLE);
        if(!isExtCard) {
            CharSequence amount = AmountFormatter.amountWithCurrency(context, card.getBalance(), card.getCurrency(), R.string.amount_primary, R.string.amount_secondary);
            holder.balance.setText(amount);
        }
        holder.name.setText(buildCardName(card));

        int icon = CardHelper.getCardBrandRes(card);
        holder.icon.setImageResource(icon);
        // The state image is still set while the icon is hidden, so showing it later needs no
        // rebind.
        holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
        holder.active.setImageResource(card.isStateActive()
                ? R.drawable.state_active
                : R.drawable.state_inactive);
    }

    public View inflate(Card card, View convertView) {
        // A missing row is inflated with no parent and gets its holder in the branch below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.storage_item, null);
        }
        CardViewHolder holder;
        // The instanceof check also covers a view tagged with some other object: it gets a new
        // holder, which replaces the old tag.
        if (convertView.getTag() instanceof CardViewHolder) {
            holder = (CardViewHolder) convertView.getTag();
        } else {
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);
        }

        fillViews(card, holder);

        return convertView;
    }

    /**
     * Returns this so it chains after the constructor, e.g. new
     * CardInflater(ctx).setIsActiveVisibility(false).
     */
    public CardInflater setIsActiveVisibility(boolean isActiveVisibility) {
        this.isActiveVisibility = isActiveVisibility;
        return this;
    }
}
