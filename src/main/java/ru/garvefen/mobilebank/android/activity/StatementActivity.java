/*
 * Pass-through activity that builds MoneyStorageEntry options covering all finance account types
 * and all card types. It hands them to the StorageEntryLauncher registered in ObjectRegistry,
 * titled with the mini statement string, and then closes itself right away.
 */
package ru.garvefen.mobilebank.android.activity;

import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.activity.common.CommonActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageEntryLauncher;
import registry.ObjectRegistry;

public class StatementActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statement_layout);
        MoneyStorageEntry options = new MoneyStorageEntry.Builder().
                withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE).
                withCardTypes(MoneyStorageEntry.CardType.ALL).build();
        StorageEntryLauncher launcher = ObjectRegistry.get(StorageEntryLauncher.class);
        // With no launcher registered, the activity opens and closes without showing anything.
        if (launcher != null) {
            launcher.launch(this, options, R.string.mini_statement);
        }
        // Finishes in every case, so this activity never stays on the back stack.
        finish();
    }
}
