/*
 * A ListView adapter for a mixed list of title rows, account rows, a footer of action views and an
 * optional manual-input row. One constructor takes ready-made rows and a remove listener; the
 * others build rows from accounts, optionally adding a type header whenever the account type
 * changes, then append a spacer, the footer and the manual-input row as configured. getView picks
 * a layout for each row kind and reuses convertView through holders stored in the view tag. The
 * footer's contents are rebuilt on each bind from the action users and the shared storage entry.
 */
package ru.garvefen.module.accounts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garratro.inputs.dto.StorageSelector;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser;
import ru.garvefen.mobilebanksdk.modulity.module.ListActionUser;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.module.accounts.AccountPaymentSourceItem;
import ru.garvefen.module.accounts.OtherAccountPaymentSourceItem;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.di.AccountInflater;

/**
 * Adapter for displaying {@link Account}.
 * <p>
 * Supports title items in the list.
 */

public class AccountsAdapter extends ArrayAdapter<Object> {
    /**
     * The view type of the manual-input row; getViewTypeCount returns 7, so the types 0 to 6 fit
     * the range Android requires.
     */
    public static final int VIEW_TYPE_ACCOUNT_MANUAL_INPUT = 6;

    private final AccountInflater accountInflater;
    private final StorageSelector.Style style;
    private Context context;
    /**
     * The rows read by every adapter method; ArrayAdapter's own list stays empty because getCount
     * and getItem are overridden.
     */
    List<ListItem<Object>> accountItems;
    private boolean isForSelect;
    /**
     * True by default; only the eight-argument constructor can turn it off.
     */
    private boolean isShowArrow = true;
    private RemoveItemClickListener removeItemClickListener;

    private final MoneyStorageEntry moneyStorageEntry;
    private List<AccountListActionUser> accountListActionUsers;

    /**
     * The rows are used exactly as given, with NORMAL style and no storage entry or action users;
     * only this constructor sets a remove listener, so only these adapters show the remove button.
     */
    public AccountsAdapter(Context context, List<ListItem<Object>> accountItems, final boolean isForSelect, RemoveItemClickListener itemClickListener) {
        super(context, R.layout.default_list_item);
        this.accountItems = accountItems;
        this.isForSelect = isForSelect;
        moneyStorageEntry = null;
        this.style = StorageSelector.Style.NORMAL;
        accountInflater = new AccountInflater(context);
        accountInflater.setIsActiveVisibility(true);
        removeItemClickListener = itemClickListener;
    }

    public AccountsAdapter(Context context, List<Account> accounts, final boolean isForSelect, final boolean isGroupAccounts, List<AccountListActionUser> accountListActionUsers, final MoneyStorageEntry moneyStorageEntry, StorageSelector.Style style) {
        // Delegates with arrows shown.
        this(context, accounts, isForSelect, true, isGroupAccounts, accountListActionUsers, moneyStorageEntry, style);
    }

    public AccountsAdapter(Context context, List<Account> accounts, final boolean isForSelect, final boolean isShowArrow, final boolean isGroupAccounts, List<AccountListActionUser> accountListActionUsers, final MoneyStorageEntry moneyStorageEntry, StorageSelector.Style style) {
        super(context, R.layout.default_list_item);
        this.context = context;
        this.isForSelect = isForSelect;
        this.isShowArrow = isShowArrow;
        this.accountListActionUsers = accountListActionUsers;
        this.moneyStorageEntry = moneyStorageEntry;
        this.style = style;
        accountInflater = new AccountInflater(context);
        accountInflater.setIsActiveVisibility(true);
        // This must come last because buildAccountItems reads accountListActionUsers,
        // moneyStorageEntry and style.
        this.accountItems = buildAccountItems(accounts, isForSelect, isGroupAccounts);
    }

    private List<ListItem<Object>> buildAccountItems(final List<Account> accounts, final boolean isForSelect, final boolean isGroupAccounts) {
        List<ListItem<Object>> items = new ArrayList<>();
        if (null != accounts) {
            Account previous = null;
            for (Account account : accounts) {
                // Headers follow list order, not sorted groups, so types A, A, B, A produce
                // headers before the first, third and fourth accounts.
                if (isGroupAccounts && (previous == null || previous.getType() != account.getType())) {
                    items.add(getObjectListItem(account));
                }
                items.add(new ListItem<Object>(account));
                previous = account;
            }
        }
        // Because && binds tighter than ||, extras are added when the adapter is not for selection
        // and has action users, or when the style is COMPLEX and manual input is allowed.
        if (!isForSelect && (accountListActionUsers != null && !accountListActionUsers.isEmpty())
                || (style == StorageSelector.Style.COMPLEX && isManualInputEnabled())) {
            if (items.size() > 0) {
                // An empty-titled row separates the accounts from the extras and is added only
                // when at least one row already exists.
                items.add(new ListItem<Object>(""));
            }
            if (!isForSelect && accountListActionUsers != null && !accountListActionUsers.isEmpty()) {
                // footer item holding the action users
                items.add(new ListItem<Object>(ListItem.VIEW_TYPE_FOOTER));
            }
            if (style == StorageSelector.Style.COMPLEX && isManualInputEnabled()) {
                // The order is spacer, then footer, then manual input, so the manual-input row is
                // always last.
                items.add(new ListItem<>(VIEW_TYPE_ACCOUNT_MANUAL_INPUT));
            }
        }
        return items;
    }

    private boolean isManualInputEnabled() {
        // Manual input requires a storage entry and the approval of OtherAccountPaymentSourceItem
        // for that entry.
        return moneyStorageEntry != null && new OtherAccountPaymentSourceItem().isAllowed(moneyStorageEntry);
    }

    private ListItem<Object> getObjectListItem(final Account account) {
        // The header text is the string resource that BaseResourceHelper maps from the account
        // type.
        final int accountType = BaseResourceHelper.mapAccountType(account.getType());
        final String title = context.getString(accountType);
        return new ListItem<>(title);
    }

    @Override
    public Object getItem(int position) {
        final ListItem<Object> item = accountItems.get(position);
        // Title rows yield null; account, footer and manual rows yield their payload.
        if (!item.isTitleItem())
            return item.getItem();
        return null;
    }

    @Override
    public int getCount() {
        return accountItems.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return accountItems.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ListItem<Object> item = accountItems.get(position);
        // The manual-input row is inflated anew on each call, ignoring convertView, and has no
        // holder.
        if (item.getViewType() == VIEW_TYPE_ACCOUNT_MANUAL_INPUT) {
            return LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_other_account_manual_input, parent, false);
        }
        if (item.isTitleItem()) {
            // A recycled convertView is assumed to match this row kind, which relies on
            // getItemViewType separating the kinds.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_title, parent, false);
                convertView.setTag(ViewHolder.forTitle(convertView));
            }
            populateTitle((ViewHolder) convertView.getTag(), item);
        } else if (item.isFooterItem()) {
            if (null == convertView) {
                final FooterViewHolder footerHolder = new FooterViewHolder(parent);
                convertView = footerHolder.view;
                convertView.setTag(footerHolder);
            }
            // Footer contents are rebuilt on every bind, not only when the view is created.
            populateFooter((FooterViewHolder) convertView.getTag());
        } else {
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.removable_list_item, parent, false);
                convertView.setTag(ViewHolder.forItem((ViewGroup) convertView));
            }
            populateItem((ViewHolder) convertView.getTag(), item);
        }
        return convertView;
    }

    private void populateItem(final ViewHolder holder, final ListItem<Object> item) {
        // Only Account payloads fill the row; any other payload leaves a recycled row's content
        // unchanged.
        if (item.getItem() instanceof Account) {
            populateItemAccount(holder, (Account) item.getItem());
        }
    }

    private void populateItemAccount(final ViewHolder holder, final Account account) {
        AccountPaymentSourceItem accountPaymentSourceItem = new AccountPaymentSourceItem(account);
        // On later binds the same inflated view is refilled; on the first bind a new one replaces
        // whatever the content group held.
        if (holder.accountItemView != null) {
            accountInflater.inflate(accountPaymentSourceItem, holder.accountItemView);
        } else {
            holder.accountItemView = accountInflater.inflate(accountPaymentSourceItem, null);
            holder.contentGroupView.removeAllViews();
            holder.contentGroupView.addView(holder.accountItemView);
        }

        // The arrow is hidden when arrows are turned off or the list is for selection.
        holder.arrowView.setVisibility(!isShowArrow || isForSelect ? View.GONE : View.VISIBLE);
        holder.removeView.setVisibility(removeItemClickListener == null ? View.GONE : View.VISIBLE);
        // With a remove listener the row gets the background without padding, and the remove
        // button reports this account.
        if (removeItemClickListener != null) {
            holder.rootGroupView.setBackgroundResource(R.drawable.bg_clickable_white_normal);
            holder.removeView.setOnClickListener(view -> removeItemClickListener.onRemoveItemClick(account));
        } else {
            holder.rootGroupView.setBackgroundResource(R.drawable.bg_clickable_white_with_padding);
        }
    }

    private void populateFooter(final FooterViewHolder holder) {
        // Clearing first keeps repeated binds from stacking duplicate action views.
        holder.container.removeAllViews();
        if (accountListActionUsers != null) {
            for (AccountListActionUser actionUser : accountListActionUsers) {
                final ListActionUser.ViewHolder viewHolder =
                        new ListActionUser.ActionViewHolder(holder.view.getContext());
                // Each action user fills its own holder, and all of them receive the same storage
                // entry.
                actionUser.attach(viewHolder, moneyStorageEntry);
                holder.container.addView(viewHolder.getView());
            }
        }
    }

    private void populateTitle(final ViewHolder holder, final ListItem<Object> item) {
        holder.titleTextView.setText(item.getTitle());
    }

    public interface RemoveItemClickListener {
        void onRemoveItemClick(Account account);
    }

    /**
     * One holder type serves title and account rows: forTitle fills only the root and title,
     * forItem fills the rest, and accountItemView stays null until the first account bind.
     */
    private static final class ViewHolder {

        private View rootGroupView;
        private TextView titleTextView;

        private ViewGroup contentGroupView;

        private View removeView;
        private View accountItemView;
        private View arrowView;

        private static ViewHolder forTitle(final View rootGroupView) {
            ViewHolder holder = new ViewHolder();
            holder.rootGroupView = rootGroupView;
            holder.titleTextView = rootGroupView.findViewById(R.id.title);
            return holder;
        }

        private static ViewHolder forItem(final ViewGroup rootGroupView) {
            ViewHolder holder = new ViewHolder();
            holder.rootGroupView = rootGroupView;
            holder.removeView = rootGroupView.findViewById(R.id.remove);
            holder.contentGroupView = rootGroupView.findViewById(R.id.item_content);
            holder.arrowView = rootGroupView.findViewById(R.id.arrow);
            return holder;
        }
    }

    /**
     * Inflates the action container layout and keeps its inner container, which populateFooter
     * refills.
     */
    private static class FooterViewHolder {
        private View view;
        private ViewGroup container;

        public FooterViewHolder(final ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_action_container, parent, false);
            container = view.findViewById(R.id.container);
        }
    }
}
