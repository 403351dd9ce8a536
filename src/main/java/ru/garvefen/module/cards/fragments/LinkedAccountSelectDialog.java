/*
 * Dialog that shows a card and lets the user pick one of its linked accounts. onCreateDialog reads
 * the card from the arguments, fills the header and starts performGetAccounts. That call loads all
 * accounts, keeps those whose numbers the card lists, then drops those the validator rejects for
 * the optional money storage entry. No result shows the no-accounts view, exactly one is chosen at
 * once, and several are listed through a LinkedAccountsAdapter. A choice goes to the listener, if
 * one is set, and dismisses the dialog.
 */
package ru.garvefen.module.cards.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragmentV4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.helpers.AccountStorageValidator;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.AccountsUtils;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.LinkedAccountsAdapter;

import rx.Observable;
import rx.functions.Func1;

public class LinkedAccountSelectDialog extends CaptureAndTapjackingSecureDialogFragmentV4 {

    private static final String EXTRA_KEY_CARD = "card";

    private OnAccountSelectedListener listener;
    private ProgressBar progressBar;
    private View noAccountsView;
    private ListView listView;

    private AccountStorageValidator accountValidator = new AccountStorageValidator();

    public static LinkedAccountSelectDialog createNewInstance(Card card, MoneyStorageEntry moneyStorageEntry) {
        LinkedAccountSelectDialog dialog = new LinkedAccountSelectDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_CARD, card);
        // This literal key must match the one read in performGetAccounts.
        args.putSerializable("money_storage_entry", moneyStorageEntry);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The steps run in order on each emitted response: copy the accounts, keep those matching ids,
     * then filter by entry.
     */
    public Observable<List<Account>> findAccountsByNumber(List<String> ids, MoneyStorageEntry entry) {
        return WebService
                .getAccountsRequest(AccountsResponse.EXPIRE_TIME)
                .map(createAccountsList())
                .map(createFilterByIDsFunc(ids))
                .map(createFilterByMoneyStorageFunc(entry));
    }

    private Func1<AccountsResponse, List<Account>> createAccountsList() {
        // Copies the response's accounts into a new list.
        return response -> new ArrayList<>(response.getAccounts());
    }

    private Func1<List<Account>, List<Account>> createFilterByIDsFunc(List<String> ids) {
        // Result order follows ids, not the fetched list.
        return accounts -> findAccountsByNumber(accounts, ids);
    }

    private Func1<List<Account>, List<Account>> createFilterByMoneyStorageFunc(MoneyStorageEntry entry) {
        return accounts -> {
            // A null entry skips storage filtering and keeps every account.
            if (entry == null) {
                return accounts;
            } else {
                // Removal goes through the iterator, so the list can shrink while it is being
                // walked.
                final Iterator<Account> iterator = accounts.iterator();

                while (iterator.hasNext()) {
                    Account account = iterator.next();
                    if (!accountValidator.isAllowed(entry, account)) {
                        iterator.remove();
                    }
                }
            }
            return accounts;
        };
    }

    private List<Account> findAccountsByNumber(List<Account> accounts, List<String> ids) {
        List<Account> result = new ArrayList<>();
        // A null or empty accounts or ids list gives an empty result, which later shows the
        // no-accounts view.
        if (accounts == null || accounts.isEmpty() || (ids == null || ids.isEmpty())) {
            return result;
        }
        for (String id : ids) {
            // Ids with no match are skipped; an id repeated in ids adds its account again.
            Account account = AccountsUtils.find(id, accounts);
            if (account != null) {
                result.add(account);
            }
        }
        return result;
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_linked_accounts, null);
        builder.setView(rootView);

        // Without a card, only the empty layout is shown and no load starts, so the view fields
        // stay null.
        Card card = (Card) getArguments().getSerializable(EXTRA_KEY_CARD);
        if (card != null) {
            fillCardInfo(rootView, card);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            noAccountsView = rootView.findViewById(R.id.no_accounts);
            listView = (ListView) rootView.findViewById(R.id.listview);

            progressBar.setVisibility(View.VISIBLE);
            noAccountsView.setVisibility(View.GONE);

            performGetAccounts(card.getLinkedAccounts());
        }

        return builder.create();
    }

    private void fillCardInfo(View rootView, Card card) {
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        TextView name = (TextView) rootView.findViewById(R.id.item_name);
        TextView nameMask = (TextView) rootView.findViewById(R.id.item_name_mask);
        TextView balance = (TextView) rootView.findViewById(R.id.item_balance);

        String number = card.getNumber();
        String cardName = card.getName();
        // An empty name shows the number and reveals a mask of its last four digits, so number
        // "4000001234567899" shows "*7899".
        name.setText(cardName.isEmpty() ? number : cardName);

        if (cardName.isEmpty()) {
            nameMask.setVisibility(View.VISIBLE);
            nameMask.setText("*" + number.substring(number.length() - 4));
        }
        balance.setText(CurrencyFormatFactory.getInstance().format(card.getBalance(), card.getCurrency()));
        icon.setImageResource(BaseResourceHelper.mapPaySystemIconLightByBrand(card));
    }

    private void performGetAccounts(List<String> linkedAccounts) {
        MoneyStorageEntry moneyStorageEntry = (MoneyStorageEntry) getArguments().getSerializable("money_storage_entry");

        // Results that arrive after the dialog is detached are dropped. An error hides the
        // progress bar and shows the no-accounts view.
        findAccountsByNumber(linkedAccounts, moneyStorageEntry).subscribe(accounts -> {
            if(!isAdded())
                return;
            progressBar.setVisibility(View.GONE);
            putAccounts(accounts);
        }, throwable -> {
            if(!isAdded())
                return;
            progressBar.setVisibility(View.GONE);
            noAccountsView.setVisibility(View.VISIBLE);
        });
    }

    private void putAccounts(List<Account> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            noAccountsView.setVisibility(View.VISIBLE);
        } else if (accounts.size() == 1) {
            // A single account is selected without user input, which also dismisses the dialog.
            onAccountSelect(accounts.get(0));
        } else {
            LinkedAccountsAdapter adapter = new LinkedAccountsAdapter(getActivity(), accounts);
            adapter.setListener(this::onAccountSelect);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Dismisses even when no listener is set, so the choice is then dropped.
     */
    private void onAccountSelect(Account account) {
        if (listener != null) {
            listener.onAccountSelected(account);
        }
        dismiss();
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(Account account);
    }

}
