/*
 * Feeds a ViewPager with one balance fragment per card and keeps each live fragment's balance
 * visibility in step. setCards rebuilds the card list and notifies the pager; since
 * getItemPosition always answers POSITION_NONE, every page is then recreated. instantiateItem
 * records each fragment in pages by position and registers the adapter as its visibility listener,
 * and destroyItem clears that slot. onVisibilityToggled pushes the new state to every recorded
 * fragment.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.fragment.CardBalanceFragment;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

public class CardBalancePagerAdapter extends FragmentStatePagerAdapter implements CardBalanceFragment.VisibilityListener{

	private List<Card> cards = new ArrayList<Card>();
	/**
	 * Replaced in the constructor by the module setting; when true, an empty placeholder card is
	 * appended after the real cards.
	 */
	private boolean showEmptyCard = true;
	private boolean balanceVisible;
	/**
	 * One slot per position, holding the live page object or null once it is destroyed.
	 */
	private ArrayList<Object> pages = new ArrayList<Object>();

	public CardBalancePagerAdapter(FragmentManager fm) {
		super(fm);
		showEmptyCard = ModuleSettings.isCardAttachingEnabled();
		balanceVisible = true;
	}

	@Override
	public boolean isBalanceVisible() {
		return balanceVisible;
	}

	@Override
	public void onVisibilityToggled(boolean isVisible) {
		balanceVisible = isVisible;

		for (Object item : pages) {
			if(item instanceof CardBalanceFragment) {
				((CardBalanceFragment)item).setBalanceVisible(isBalanceVisible());
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		pages.set(position, null);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if(item instanceof CardBalanceFragment) {
			((CardBalanceFragment)item).setVisibilityListener(this);
		}

		// Positions can arrive out of order, so the list is padded with nulls before set; e.g.
		// with size 1 and position 3, three nulls are added.
		while(pages.size() <= position) {
			pages.add(null);
		}

		pages.set(position, item);

		return item;
	}

	@Override
	public Fragment getItem(int position) {
		return CardBalanceFragment.newInstance(cards.get(position));
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public Card getCard(int index) {
		if(index >= 0 && index < cards.size()) {
			return cards.get(index);
		}
		return null;
	}

	public void setCards(List<Card> accountList) {
		cards.clear();
		// With no cards, the pager always shows one empty card, whatever the setting.
		if(accountList == null || accountList.size() == 0) {
			cards.add(Card.createEmptyCard());
		} else {
			cards.addAll(accountList);
			if(showEmptyCard) {
				cards.add(Card.createEmptyCard());
			}
		}
		notifyDataSetChanged();
	}
	
}
