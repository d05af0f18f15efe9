/*
 * Callback that assigns an integer rank to a given card.
 */
package ru.garvefen.mobilebanksdk.helpers;

import ru.garvefen.mobilebanksdk.dto.item.Card;

public interface ItemRanker
{
	int  rank(Card card);
}
