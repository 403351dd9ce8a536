/*
 * Builds or refreshes a list row showing one account as a payment source. The row shows the
 * balance formatted in the item's currency, a display name, an optional type label, a currency
 * icon and a green or red activity dot. inflate keeps the row's child views in a holder stored as
 * the row's tag, and fillViews writes the item's data into that holder. The dot-visibility flag is
 * read on every fill, so setIsActiveVisibility affects rows filled after it is called.
 */
package ru.garvefen.module.accounts.di;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.module.accounts.AccountPaymentSourceItem;
import ru.garvefen.module.accounts.R;

public class AccountInflater {

    private Context context;
    /**
     * Defaults to showing the activity dot; it is read in fillViews on each fill, not at
     * construction.
     */
    private boolean isActiveVisibility = true;

    public AccountInflater(Context context) {
        this.context = context;
    }

    public View inflate(AccountPaymentSourceItem item) {
        return inflate(item, null);
    }

    /**
     * A row returned earlier can be passed back in and is reused. A row whose tag is not a holder
     * gets a new one attached, so findViewById runs only once per row.
     */
    public View inflate(AccountPaymentSourceItem item, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_balance_account, null);
        }
        AccountViewHolder holder;
        if (convertView.getTag() instanceof AccountViewHolder) {
            holder = (AccountViewHolder) convertView.getTag();
        } else {
            holder = new AccountViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillViews(item, holder);
        return convertView;
    }

    /**
     * Returns this so it can be chained, e.g. new
     * AccountInflater(ctx).setIsActiveVisibility(false).inflate(item).
     */
    public AccountInflater setIsActiveVisibility(boolean activeVisibility) {
        isActiveVisibility = activeVisibility;
        return this;
    }

    private void fillViews(AccountPaymentSourceItem item, AccountViewHolder holder) {
        holder.balance.setText(CurrencyFormatFactory.getInstance().format(
                item.getAccount().getBalance(), item.getCurrency()));
        holder.name.setText(buildAccountName(item.getAccount()));
        // The type label is optional: when the layout has no item_type view, findViewById returns
        // null and the row is filled without it.
        if (holder.type != null)
            holder.type.setText(context.getString(BaseResourceHelper.mapAccountType(
                    item.getAccount().getType())));
        holder.icon.setImageResource(BaseResourceHelper.mapCurrencyIconDark(
                item.getCurrency()));
        holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
        holder.active.setImageResource(item.getAccount().isStateActive() ?
                R.drawable.icon_green_dot : R.drawable.icon_red_dot);
    }

    /**
     * Falls back to the account number when the name is null or empty; e.g. a name of "" shows the
     * number instead.
     */
    private String buildAccountName(Account account) {
        return (account.getName() == null || account.getName().isEmpty())
                ? account.getNumber() : account.getName();
    }

    private class AccountViewHolder {
        public ImageView icon;
        public TextView balance;
        public TextView name;
        public TextView type;
        public ImageView active;

        public AccountViewHolder(View convertView) {
            this.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.balance = (TextView) convertView.findViewById(R.id.item_balance);
            this.name = (TextView) convertView.findViewById(R.id.item_name);
            this.type = (TextView) convertView.findViewById(R.id.item_type);
            this.active = (ImageView) convertView.findViewById(R.id.active);
        }
    }

}
