/*
 * Hosts the source selection screen. The static helpers pack a MoneyStorageEntry, a title, flags
 * and a style into an Intent, and onCreate reads them back to fill a tabbed pager. The entry's
 * allowed source kinds become a list of FundingSourceType, which filters registry objects into
 * pages. History mode uses ModuleScreen pages; otherwise it uses StorageModule pages built from
 * the entry, the flag and the style. The tab strip is shown only when there is more than one page.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import listeners.CapabilitiesListener;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleScreen;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;

import registry.ObjectRegistry;

public class StorageSelectorActivity extends NavigationDrawerActivity {
    private static final String EXTRA_TITLE = "title";
    /**
     * Written in launchHistory and read in onCreate only through this constant, so the two keys
     * always match.
     */
    private static final String EXTRA_SHOW_HISTORY = "SHOW_HISTORY ";
    private static final String EXTRA_STYLE = "style";
    /**
     * Package-private so the binder in this package can assign the view fields.
     */
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabLayout;
    private ProgressDialog progressDialog;
    private CapabilitiesListener contentLoader;
    private boolean showHistory = false;
    private boolean notActiveAllowed = false;

    static void launchHistory(Context context, MoneyStorageEntry entry, int title) {
        // Sets the selection flag to false and the style to null; the history adapter uses
        // neither.
        final Intent intent = createIntent(context, entry, context.getString(title), false, null);
        intent.putExtra(EXTRA_SHOW_HISTORY, true);
        context.startActivity(intent);
    }

    /**
     * The entry and style are read back with getSerializableExtra, and the literal keys here must
     * match the reads in onCreate and populateTabs; a null style comes back as null.
     */
    public static Intent createIntent(Context context, MoneyStorageEntry moneyStorageEntry, String title, boolean notActiveAllowed, StorageSelector.Style style) {
        Intent intent = new Intent(context, StorageSelectorActivity.class);
        intent.putExtra("money_storage_entry", moneyStorageEntry);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("is_not_active_allowed", notActiveAllowed);
        intent.putExtra(EXTRA_STYLE, style);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_resource_layout);

        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a title extra the activity keeps its default title.
        if (title != null) setTitle(title);

        // Missing extras fall back to the fields' false defaults.
        showHistory = getIntent().getBooleanExtra(EXTRA_SHOW_HISTORY, showHistory);
        notActiveAllowed = getIntent().getBooleanExtra("is_not_active_allowed", notActiveAllowed);

        // Runs after both flags are read because populateTabs chooses the adapter from them.
        populateTabs((StorageSelector.Style) getIntent().getSerializableExtra(EXTRA_STYLE));
    }

    private void populateTabs(StorageSelector.Style style) {
        final MoneyStorageEntry storageEntry = (MoneyStorageEntry) getIntent().getSerializableExtra("money_storage_entry");
        // Without an entry no adapter is set and the pager stays empty.
        if (storageEntry == null) return;

        final List<FundingSourceType> types = new LinkedList<>();
        // Plain and loyalty accounts share one ACCOUNT type. For example, an entry allowing only
        // cards and linked accounts gives [CARD, LINKED_ACCOUNT].
        if (storageEntry.isAccountsAllowed() || storageEntry.isLoyaltyAccountsAllowed()) {
            types.add(FundingSourceType.ACCOUNT);
        }
        if (storageEntry.isCardsAllowed()) {
            types.add(FundingSourceType.CARD);
        }
        if (storageEntry.isLinkedAccountsAllowed()) {
            types.add(FundingSourceType.LINKED_ACCOUNT);
        }

        StorageSelectorPagerAdapter adapter;
        if (showHistory) {
            adapter = new StorageSelectorPagerAdapter(getSupportFragmentManager(), filterLegacyPages(types));
        } else {
            adapter = new StorageSelectorPagerAdapter(getSupportFragmentManager(), filterStorageTabs(types), storageEntry, notActiveAllowed, style);
        }
        pager.setAdapter(adapter);
        // A single page hides the tab strip instead of showing one lone tab.
        if (adapter.getCount() > 1)
            slidingTabLayout.setupWithViewPager(pager);
        else
            slidingTabLayout.setVisibility(View.GONE);

        if (progressDialog != null) progressDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private List<ModuleScreen> filterLegacyPages(List<FundingSourceType> types) {
        final List<ModuleScreen> moduleScreens = new ArrayList<>();
        final List<ModuleScreen> screens = ObjectRegistry.getAll(ModuleScreen.class);
        for (ModuleScreen screen : screens) {
            if (types.contains(screen.getStorage())) {
                moduleScreens.add(screen);
            }
        }
        return moduleScreens;
    }

    private List<StorageModule> filterStorageTabs(List<FundingSourceType> types) {
        final List<StorageModule> storageModules = new ArrayList<>();
        final List<StorageModule> modules = ObjectRegistry.getAll(StorageModule.class);
        for (StorageModule module : modules) {
            // A module is kept when its getStorageTitle() equals one of the types under
            // List.contains.
            if (types.contains(module.getStorageTitle())) {
                storageModules.add(module);
            }
        }
        return storageModules;
    }
}
