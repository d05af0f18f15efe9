/*
 * Pairs a card string with an account string in two public, mutable fields.
 */
package ru.garvefen.mobilebanksdk.dto.item;

public class CardAccountPair {
    public String card;
    public String account;

    public CardAccountPair(String card, String account) {
        this.card = card;
        this.account = account;
    }
}
