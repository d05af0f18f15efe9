/*
 * Represents a card-linked account as a payment source. The account supplies the source ID and
 * currency given to the superclass, and the card is wrapped in a CardSourceItem passed as the
 * fourth argument. The item renders itself through CardWithAccountInflater with the active-state
 * view hidden. It is allowed only when the entry accepts both the account and the card, and it
 * serializes as a card/account pair.
 */
package ru.garvefen.module.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardAccountPair;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.module.cards.di.CardWithAccountInflater;

public class CardWithAccountSourceItem extends PaymentSourceItemAbs {
    private Card card;
    private Account account;

    public CardWithAccountSourceItem(Card card, Account account) {
        super(account.getId(), FundingSourceType.LINKED_ACCOUNT,
                account.getCurrency(), new CardSourceItem(card));
        this.card = card;
        this.account = account;
    }
    @Override
    public View getView(Context context, StorageSelector.Style style) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_with_account_item, null);
        return new CardWithAccountInflater(context).setIsActiveVisibility(false).inflate(this, view);
    }

    @Override
    public boolean isAllowed(MoneyStorageEntry entry) {
        return entry.isAllowed(account) && entry.isAllowed(card);
    }

    @Override
    public String toParameterValue() {
        // Puts the parent's source ID first and this item's second into a pattern whose colons and
        // brackets are literal, so IDs 12 and 34 yield card:12[:34].
        return String.format("card:%s[:%s]", getParent().getSourceID(), getSourceID());
    }

    @Override
    public CardAccountPair toStorageEntry() {
        return new CardAccountPair(getParent().getSourceID(), getSourceID());
    }
}
