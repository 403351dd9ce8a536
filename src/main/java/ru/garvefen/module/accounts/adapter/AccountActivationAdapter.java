/*
 * Shows accounts in a RecyclerView split into groups by their activation state, each group under a
 * header row. The header text for every Account.Active value is resolved once in the constructor.
 * setItems sorts the given list in place and turns it into header and account rows. Tapping a
 * row's add/remove icon passes that account to the listener. The caller is expected to change the
 * account's state and then call notifyAccountActivationChanged, which rebuilds the rows from the
 * same stored list and sends removal and insertion notifications for the moved row and for any
 * header that appeared or vanished.
 */
package ru.garvefen.module.accounts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.module.accounts.AccountPaymentSourceItem;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.di.AccountInflater;

public class AccountActivationAdapter extends RecyclerView.Adapter {
    private final AccountInflater accountInflater;
    /**
     * Header text for each activation state, resolved up front so that setItems needs no Context.
     */
    private final Map<Account.Active, String> titles;

    private OnAccountActivationChangeListener onAccountActivationChangeListener;

    private List<ListItem<AccountPaymentSourceItem>> items;
    private List<Account> accounts;

    public AccountActivationAdapter(Context context, List<Account> accounts, OnAccountActivationChangeListener listener) {
        accountInflater = new AccountInflater(context);
        titles = new ArrayMap<>(Account.Active.values().length);

        for (Account.Active active : Account.Active.values()) {
            // This must finish before setItems runs, because setItems looks up the header text
            // here.
            titles.put(active, context.getString(mapHeaderText(active)));
        }

        onAccountActivationChangeListener = listener;

        setItems(accounts);
    }

    private int mapHeaderText(Account.Active active) {
        // YES gets the active-accounts title; every other state gets the not-active title.
        if (active == Account.Active.YES) return R.string.title_active_accounts;
        else return R.string.title_not_active_accounts;
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == ListItem.VIEW_TYPE_TITLE)
            return new TitleViewHolder(parent);

        // Any view type other than the title type gets the activation row layout.
        return new AccountActiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_activation, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        ListItem<AccountPaymentSourceItem> item = items.get(pos);

        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setTitle(item);
        } else if (holder instanceof AccountActiveViewHolder) {
            final AccountActiveViewHolder holderActive = (AccountActiveViewHolder) holder;
            // The existing content view (child 0, null on a fresh holder) is passed to the
            // inflater for reuse; only when none exists is the returned view added, so a recycled
            // holder keeps and refills one child.
            final View inflate = accountInflater.inflate(item.getItem(), holderActive.viewContainer.getChildAt(0));
            if (holderActive.viewContainer.getChildAt(0) == null)
                holderActive.viewContainer.addView(inflate);

            // Active accounts show a remove icon and all others an add icon.
            holderActive.imageAddRemove.setImageResource(item.getItem().getAccount().getActive() == Account.Active.YES? R.drawable.ic_remove : R.drawable.ic_add);
            // A new listener is set on every bind, so it always reports the account bound last; a
            // null listener makes the tap do nothing.
            holderActive.imageAddRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAccountActivationChangeListener != null)
                        onAccountActivationChangeListener.onChange(item.getItem().getAccount());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setItems(List<Account> accounts) {
        // Keeps a reference to the caller's list, which is sorted in place below and reused by
        // notifyAccountActivationChanged.
        this.accounts = accounts;
        if (accounts == null || accounts.isEmpty()) {
            // Null or empty input gives no rows and no headers.
            items = new LinkedList<>();
        } else {
            Collections.sort(accounts, new AccountActiveComparator());

            Account.Active prevActive = null;

            // The capacity leaves room for each account plus two header rows.
            items = new ArrayList<>(accounts.size() + 2);
            for (Account account : accounts) {
                // prevActive starts as null, so the first account always gets a header; after
                // sorting, states X, X, Y give header, row, row, header, row.
                if (prevActive != account.getActive()) {
                    items.add(new ListItem<AccountPaymentSourceItem>(titles.get(account.getActive())));
                }
                items.add(new ListItem(new AccountPaymentSourceItem(account)));
                prevActive = account.getActive();
            }
        }
    }

    public void notifyAccountActivationChanged(Account account) {
        // The position is taken before the rebuild so the old row can be removed; the account's
        // state must already be changed for it to move.
        int posBefore = getPosition(account);

        final int itemsCount = items.size();
        // This re-sorts the stored list, so the changed account lands in its new group.
        setItems(accounts);
        int posAfter = getPosition(account);

        notifyItemRemoved(posBefore);
        // A change in item count means a header was added or dropped: a new header is announced
        // just above the new position, and a lost header just above the old one.
        if (itemsCount < items.size()) {
            notifyItemInserted(posAfter - 1);
        } else if (itemsCount > items.size()) {
            notifyItemRemoved(posBefore - 1);
        }

        notifyItemInserted(posAfter);
    }

    private int getPosition(Account account) {
        // Returns the last row whose account id matches, or -1 if none does; header rows are
        // skipped because their payload is null.
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            ListItem<AccountPaymentSourceItem> item = items.get(i);
            if (item.getItem() != null && item.getItem().getAccount().getId().equals(account.getId())) {
                pos = i;
            }
        }

        return pos;
    }

    private class AccountActiveComparator implements Comparator<Account> {
        @Override
        public int compare(Account lhs, Account rhs) {
            // Comparing rhs to lhs sorts higher toInt values first; Collections.sort is stable, so
            // accounts keep their relative order within a group.
            return Integer.valueOf(rhs.getActive().toInt()).compareTo(lhs.getActive().toInt());
        }
    }

    private class AccountActiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the add/remove icon and the container that receives the inflated account view.
         */
        private ImageView imageAddRemove;
        private ViewGroup viewContainer;

        public AccountActiveViewHolder(final View itemView) {
            super(itemView);
            this.imageAddRemove = (ImageView) itemView.findViewById(R.id.image_add_remove);
            this.viewContainer = (ViewGroup) itemView.findViewById(R.id.view_container);
        }
    }

    public interface OnAccountActivationChangeListener {
        void onChange(Account account);
    }
}
