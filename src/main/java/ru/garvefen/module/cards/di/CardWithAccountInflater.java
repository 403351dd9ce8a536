/*
 * Binds a linked-account payment source to an existing row view, showing the parent card's
 * balance, name, brand icon and state dot, plus an attached-account strip when the item has a
 * source ID. inflate reuses the CardViewHolder cached in the view's tag, or builds and caches one,
 * then fillViews writes every field. inflate never creates a view, so the caller must pass one
 * laid out with the expected ids. setIsActiveVisibility returns this for chaining and affects
 * fills made after it.
 */
package ru.garvefen.module.cards.di;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.module.cards.CardPaymentSourceItem;
import ru.garvefen.module.cards.LinkedAccountPaymentSourceItem;
import ru.garvefen.module.cards.R;

public class CardWithAccountInflater
{
	/**
	 * Controls only whether the state dot is shown; its colour is still set on every fill.
	 */
	private boolean isActiveVisibility = true;

	public View inflate(LinkedAccountPaymentSourceItem item, View view)
	{
		final CardViewHolder holder;
		if (view.getTag() instanceof CardViewHolder)
			holder = (CardViewHolder) view.getTag();
		else
		{
			holder = new CardViewHolder(view);
			view.setTag(holder);
		}

		fillViews(item, holder);
		return view;
	}

	public CardWithAccountInflater setIsActiveVisibility(boolean value)
	{
		isActiveVisibility = value;
		return this;
	}

	private void fillViews(LinkedAccountPaymentSourceItem item, CardViewHolder holder)
	{
		// The item's parent must be a CardPaymentSourceItem, or this cast throws
		// ClassCastException.
		CardPaymentSourceItem cardPaymentSourceItem = (CardPaymentSourceItem) item.getParent();
		Card card = cardPaymentSourceItem.getCard();

		// The card's balance is formatted in the parent item's currency, not the linked item's.
		holder.balance.setText(CurrencyFormatFactory.getInstance().
				format(card.getBalance(), item.getParent().getCurrency()));
		holder.name.setText(buildCardName(card));
		holder.icon.setImageResource(BaseResourceHelper.mapPaySystemIconByBrand(card));
		holder.active.setVisibility(isActiveVisibility ? View.VISIBLE : View.GONE);
		holder.active.setImageResource(card.isStateActive() ? R.drawable.icon_green_dot : R.drawable.icon_red_dot);

		// A null source ID hides the account strip, but its currency icon is still set below.
		holder.accountView.setVisibility(item.getSourceID() == null ? View.GONE : View.VISIBLE);
		holder.accountIcon.setImageResource(BaseResourceHelper.mapCurrencyIconDark(item.getCurrency()));

		if (item.getSourceID() != null)
			holder.accountNumber.setText(item.getSourceID());
	}

	private String buildCardName(Card card)
	{
		// A non-empty name gets the last four digits appended, so name "Salary" with number
		// "1234567812345678" gives "Salary  *5678" with two spaces; the number must then have at
		// least four characters. A null or empty name shows the full number.
		return card.getName() != null && !card.getName().isEmpty()
				? card.getName() + "  *" + card.getNumber().substring(card.getNumber().length() - 4)
				: card.getNumber();
	}

	/**
	 * Caches the view lookups once per row so reused rows skip findViewById.
	 */
	private class CardViewHolder
	{
		private ImageView icon;
		private TextView balance;
		private TextView name;
		private ImageView active;
		private View accountView;
		private TextView accountNumber;
		private ImageView accountIcon;

		private CardViewHolder(View view)
		{
			icon = (ImageView) view.findViewById(R.id.icon);
			balance = (TextView) view.findViewById(R.id.item_balance);
			name = (TextView) view.findViewById(R.id.item_name);
			active = (ImageView) view.findViewById(R.id.active);
			accountView = view.findViewById(R.id.attached_account_layout);
			accountNumber = (TextView) view.findViewById(R.id.attached_account_name);
			accountIcon = (ImageView) view.findViewById(R.id.account_icon);
		}
	}
}
