/*
 * Binds an Account to a balance row: formatted balance, name with number fallback, currency icon
 * and a green or red state dot. inflate creates the row from list_item_balance when given null,
 * then reuses or caches an AccountViewHolder in the view's tag before filling it.
 * setIsActiveVisibility toggles the dot's visibility for later fills and returns this for
 * chaining.
 */
package ru.garvefen.module.cards.di;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.module.cards.R;

public class LinkedAccountInflater
{
	private boolean isActiveVisibility = true;
	private Context context;

	public LinkedAccountInflater(Context context)
	{
		this.context = context;
	}

	public View inflate(Account account, View view)
	{
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.list_item_balance, null);

		final AccountViewHolder holder;
		// A recycled view already carries its holder, so lookups run once per view.
		if (view.getTag() instanceof AccountViewHolder)
			holder = (AccountViewHolder) view.getTag();
		else
		{
			holder = new AccountViewHolder(view);
			view.setTag(holder);
		}

		fillViews(account, holder);
		return view;
	}

	public LinkedAccountInflater setIsActiveVisibility(boolean value)
	{
		isActiveVisibility = value;
		return this;
	}

	private void fillViews(Account account, AccountViewHolder holder)
	{
		holder.balance.setText(CurrencyFormatFactory.getInstance().format(account.getBalance(), account.getCurrency()));
		holder.name.setText(buildAccountName(account));
		holder.icon.setImageResource(BaseResourceHelper.mapCurrencyIconDark(account.getCurrency()));
		holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
		// Green dot for an active account, red otherwise; the colour is set even when the dot is
		// hidden.
		holder.active.setImageResource(account.isStateActive() ? R.drawable.icon_green_dot : R.drawable.icon_red_dot);
	}

	private String buildAccountName(Account account)
	{
		// A null or empty name falls back to the account number, unmasked.
		return account.getName() != null && !account.getName().isEmpty() ? account.getName() : account.getNumber();
	}

	private class AccountViewHolder
	{
		private ImageView icon;
		private TextView balance;
		private TextView name;
		private ImageView active;

		private AccountViewHolder(View view)
		{
			icon = (ImageView) view.findViewById(R.id.icon);
			balance = (TextView) view.findViewById(R.id.item_balance);
			name = (TextView) view.findViewById(R.id.item_name);
			active = (ImageView) view.findViewById(R.id.active);
		}
	}
}
