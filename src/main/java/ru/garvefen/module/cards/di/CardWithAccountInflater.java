/*
 * Binds a card paired with an account source to a row, showing the card's balance, name, brand and
 * state, plus an account line when the item has a source ID. The card comes from the item's
 * parent, and the balance uses the parent's currency rather than the card's own. Unlike the other
 * inflaters, this one never inflates a layout: callers must pass an existing row that contains the
 * account views. The holder is cached in the view tag, and the active-icon flag is read on each
 * bind.
 */
package ru.garvefen.module.cards.di;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.module.cards.CardSourceItem;
import ru.garvefen.module.cards.CardWithAccountSourceItem;
import ru.garvefen.module.cards.R;

public class CardWithAccountInflater {

    /**
     * Adds the account line views to the card row views. Being a private type, it never matches a
     * holder that another inflater left in the tag, so such a tag is replaced.
     */
    private class CardViewHolder {
        public ImageView icon;
        public TextView balance;
        public TextView name;
        public ImageView active;
        public View accountView;
        public TextView accountNumber;
        public ImageView accountIcon;

        public CardViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            balance = (TextView) view.findViewById(R.id.balance);
            name = (TextView) view.findViewById(R.id.name);
            active = (ImageView) view.findViewById(R.id.active);

            accountView = view.findViewById(R.id.account_view);
            accountNumber = (TextView) view.findViewById(R.id.account_number);
            accountIcon = (ImageView) view.findViewById(R.id.account_icon);
        }
    }

    private Context context;

    public CardWithAccountInflater(Context ctx) {
        context = ctx;
    }


    /**
     * Gives the same result as CardInflater.buildCardName: "name  *last4", or the full number when
     * there is no name.
     */
    private String buildCardName(Card card) {
        if (card.getName() != null && !card.getName().isEmpty()) {
            return card.getName() + "  *" + card.getNumber().substring(card.getNumber().length() - 4);
        }
        return card.getNumber();
    }

    private boolean isActiveVisibility = true;

    private void fillViews(CardWithAccountSourceItem cardItem, CardViewHolder holder) {
        // The parent must be a CardSourceItem, or the cast throws ClassCastException.
        Card card = ((CardSourceItem)cardItem.getParent()).getCard();

        // The balance is always shown here, external card or not, and it uses the parent item's
        // currency.
        CharSequence amount = AmountFormatter.amountWithCurrency(context, card.getBalance(), cardItem.getParent().getCurrency(), R.string.amount_primary, R.string.amount_secondary);
        holder.balance.setText(amount);

        holder.name.setText(buildCardName(card));

        int icon = CardHelper.getCardBrandRes(card);
        holder.icon.setImageResource(icon);
        holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
        holder.active.setImageResource(card.isStateActive()
                ? R.drawable.state_active
                : R.drawable.state_inactive);

        // The account line is shown only when the item has a source ID.
        holder.accountView.setVisibility(cardItem.getSourceID() != null ? View.VISIBLE : View.GONE);
        // The currency icon is set even when the account line is hidden.
        holder.accountIcon.setImageResource(CardHelper.getCurrencySymbolRes(cardItem.getCurrency()));

        // With no source ID the text is left as it was. A recycled row may keep an old number,
        // hidden by the GONE above.
        if (cardItem.getSourceID() != null) {
            holder.accountNumber.setText(cardItem.getSourceID());
        }
    }

    /**
     * convertView must be non-null: getTag is called on it directly, and no layout is inflated
     * here.
     */
    public View inflate(CardWithAccountSourceItem card, View convertView) {
        CardViewHolder holder;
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
     * Returns this for chaining; the change applies to rows bound after the call.
     */
    public CardWithAccountInflater setIsActiveVisibility(boolean isActiveVisibility) {
        this.isActiveVisibility = isActiveVisibility;
        return this;
    }
}
