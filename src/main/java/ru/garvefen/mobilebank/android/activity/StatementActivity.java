/*
 * Opens the mini-statement history for all finance account types and all card types through the
 * registered HistoryStorageSelector module, then finishes itself, so it acts only as a launcher.
 */
package ru.garvefen.mobilebank.android.activity;

import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryStorageSelector;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class StatementActivity extends CommonMBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statement_layout);

        MoneyStorageEntry moneyStorageEntry = new MoneyStorageEntry.Builder()
                .setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE)
                .addCardTypes(MoneyStorageEntry.CardType.ALL())
                .create();

        HistoryStorageSelector module = ModulesManager.getModule(HistoryStorageSelector.class);
        if (module != null) {
            module.startForHistory(this, moneyStorageEntry, R.string.mini_statement);
        }
        // Runs whether or not the module is registered, so without it the activity just closes.
        finish();
    }
}
