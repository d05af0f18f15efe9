package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import android.content.Context;
import android.widget.ListAdapter;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.StatementActivity;
import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebank.android.adapter.ServerGasMenuAdapter;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

/**
 * Same added items as StatementMenu plus a header at order 0, shown through ServerGasMenuAdapter
 * instead.
 */
public class AdapterMenu extends BaseMenu {
    public static final String VARIANT_NAME = "SevGas";

    @Override
    public ListAdapter createAdapter(Context context) {
        // ServerGasMenuAdapter receives the same filtered, header-cleaned list that FacilityMenuAdapter
        // would.
        return new ServerGasMenuAdapter(context, super.buildAdapterItems());
    }

    @Override
    public List<ModuleDescriptor> buildMenuItems() {
        // Order 0 puts a header above home (1). If home's tag fails ConfigHelper.getMenuState, this
        // header meets the one at 10 and is dropped.
        List<ModuleDescriptor> items = super.buildMenuItems();

        // banking group at the top
        items.add(new MenuItem2(0, new ActivityRoute<>(R.string.my_banking, -1, null), null));
        items.add(new MenuItem2(400, new ActivityRoute<StatementActivity>(R.string.mini_statement,
                R.drawable.ic_sidebar_mini_statements, StatementActivity.class), "mini_statement_menu"));
        items.add(new MenuItem2(1400, new ActivityRoute<RatesActivity>(R.string.rates,
                R.drawable.ic_sidebar_rates, RatesActivity.class), "rates_menu"));
        items.add(new MenuItem2(1600, new ActivityRoute<InfoActivity>(R.string.info,
                R.drawable.ic_sidebar_about, InfoActivity.class), "bank_info_menu"));

        // trailing group, dropped by buildAdapterItems
        items.add(new MenuItem2(Integer.MAX_VALUE, new ActivityRoute<RatesActivity>(R.string.my_banking, -1, null), null));
        return items;
    }
}
