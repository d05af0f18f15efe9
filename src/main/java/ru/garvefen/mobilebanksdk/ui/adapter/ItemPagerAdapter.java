/*
 * Pages through a list of offers, building a new OfferFragment for each position the pager asks
 * for; FragmentStatePagerAdapter saves and destroys fragments that leave the window. The list is
 * kept by reference, so getCount reads its current size.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.fragments.OfferFragment;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Offer> items;

    public ItemPagerAdapter(FragmentManager fm, List<Offer> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return OfferFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
