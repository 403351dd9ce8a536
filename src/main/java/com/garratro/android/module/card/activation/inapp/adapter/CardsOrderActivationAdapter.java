/*
 * Builds the rows for the card order screen. Cards are sorted by activation state and the saved
 * order, and a title row is placed before each run of cards that share a state. Active cards show
 * a balance and a drag handle; inactive ones show the number and a hidden handle. Drag moves are
 * accepted only onto active card rows. getCardsOrder turns the active run into index-prefixed ids
 * for saving. After an activation change, the rows are rebuilt, and RecyclerView is told which
 * card row moved and which title row appeared or vanished.
 */
package com.garratro.android.module.card.activation.inapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.module.card.activation.inapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.CardUtils;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.ReorderAdapter;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class CardsOrderActivationAdapter extends ReorderAdapter<RecyclerView.ViewHolder> {
	private final String titleActivated;
	private final String titleDeactivated;
	private OnCardActivationChangeListener listener;
	/**
	 * The caller's list is kept and sorted in place. Rebuilding after an activation change reads
	 * the cards' current flags from it.
	 */
	private List<Card> cards;
	/**
	 * The flat row list: title rows carry a null item, card rows carry their card.
	 */
	private List<ListItem<Card>> items;

	public CardsOrderActivationAdapter(Context context, List<Card> cards) {
		titleActivated = context.getString(R.string.activated_cards);
		titleDeactivated = context.getString(R.string.deactivated_cards);
		setCards(cards);
	}

    public interface OnCardActivationChangeListener {
        void onChange(Card card);
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than a title is treated as a card row.
		if (viewType == ListItem.VIEW_TYPE_TITLE) {
			return new TitleViewHolder(parent);
		} else {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_order_activation, parent, false);
			return new CardViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TitleViewHolder) {
			((TitleViewHolder) holder).setTitle(items.get(position));
		} else if (holder instanceof CardViewHolder) {
			final CardViewHolder cardHolder = (CardViewHolder) holder;
			final Card card = items.get(position).getItem();
			bindCardView(card, cardHolder);
		}
	}

	private void bindCardView(final Card card, final CardViewHolder holder) {
		// The listener is read at click time, so one set after binding still takes effect.
		holder.imageActivation.setOnClickListener(v -> {
			if (listener != null) {
				listener.onChange(card);
			}
		});

		holder.imagePaymentSystem.setImageResource(BaseResourceHelper.mapPaySystemIconByBrand(card));
		holder.viewOrderHandler.setOnTouchListener(createReorderOnTouchListener(holder));

		if (card.getActive() == Card.ACTIVATED) {
            holder.imageActivation.setImageResource(R.drawable.ic_remove);
            holder.textName.setText(CurrencyFormatFactory.getInstance().format(card.getBalance(), card.getCurrency()));
            holder.textName.setVisibility(card.getCategory() != Card.Category.EXTERNAL ? View.VISIBLE : View.GONE);
            holder.textDescription.setVisibility(View.VISIBLE);

			if (StringUtils.isBlank(card.getName())) {
                holder.textDescription.setText(card.getNumber());
			} else {
				// With name "Salary" and number "1234567890123456", this shows "Salary*3456". The
				// number must have at least four characters.
				final String description = String.format("%1$s*%2$s", card.getName(),
						card.getNumber().substring(card.getNumber().length() - 4));
                holder.textDescription.setText(description);
			}

            holder.viewOrderHandler.setVisibility(View.VISIBLE);
		} else {
            holder.imageActivation.setImageResource(R.drawable.ic_add);
            holder.textName.setText(card.getNumber());
            holder.textName.setVisibility(View.VISIBLE);

			if (StringUtils.isBlank(card.getName())) {
                holder.textDescription.setVisibility(View.GONE);
			} else {
				final String description = String.format("%1$s*%2$s", card.getName(),
						card.getNumber().substring(card.getNumber().length() - 4));
                holder.textDescription.setText(description);
                holder.textDescription.setVisibility(View.VISIBLE);
			}
            // INVISIBLE, unlike GONE, keeps the handle's space so inactive rows line up with
            // active ones.
            holder.viewOrderHandler.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getViewType();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		final ListItem<Card> item = items.get(toPosition);
		// Only the target row is checked: a drop onto a title row (null item) or onto an inactive
		// card is ignored.
		if (item.getItem() == null || item.getItem().getActive() != Card.ACTIVATED) {
			return;
		}
		Collections.swap(items, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	private void setCards(List<Card> cards) {
		this.cards = cards;
		Collections.sort(cards, new Card.CardActiveComparator());
		// Later steps rely on the active cards forming the first run after this ordering.
		final List<Card> orderedCards = CardUtils.getCardsOrderedByPrefs(cards, SessionHolder.getInstance());
		// The two extra slots make room for the two possible title rows.
		items = new ArrayList<>(orderedCards.size() + 2);

		// The sentinel matches no state, so the first card always gets a title. For example,
		// active A, active B and inactive C give [active title, A, B, inactive title, C].
		int prevActive = Integer.MAX_VALUE;
		for (Card card : orderedCards) {
			if (prevActive != card.getActive()) {
				items.add(new ListItem<>(card.getActive() == Card.ACTIVATED ? titleActivated : titleDeactivated));
			}
			prevActive = card.getActive();
			items.add(new ListItem<>(card));
		}
	}

	public void notifyCardActivationChanged(Card card) {
		// The old position and the row count are taken before setCards rebuilds the rows.
		final int oldPos = getPosition(card);
		final int oldItemsCount = items.size();
		// Snapshot of the card order currently on screen.
		final List<Card> shown = new ArrayList<>(items.size());
		for (final ListItem<Card> item : items) {
			if (item.getItem() != null) {
				shown.add(item.getItem());
			}
		}
		setCards(cards);
		// Active cards keep the order currently on screen, including unsaved drags.
		int activeEnd = 1;
		while (activeEnd < items.size() && items.get(activeEnd).getItem() != null
				&& items.get(activeEnd).getItem().getActive() == Card.ACTIVATED) {
			activeEnd++;
		}
		if (activeEnd > 1) {
			// Sorting by snapshot index keeps the dragged order. A newly activated card came from
			// the inactive part, so it sorts last. For example, shown [A, B, C] with C just
			// activated gives the active run A, B, C.
			Collections.sort(items.subList(1, activeEnd),
					(a, b) -> Integer.compare(shown.indexOf(a.getItem()), shown.indexOf(b.getItem())));
		}
		final int newPos = getPosition(card);

		// For example, rows [title, A, title, B] with B activated become [title, A, B]: row 3 is
		// removed, the title at 2 is removed as the count shrank, and B is inserted at 2.
		notifyItemRemoved(oldPos);
		if (oldItemsCount < items.size()) {
			notifyItemInserted(newPos - 1);
		} else if (oldItemsCount > items.size()) {
			notifyItemRemoved(oldPos - 1);
		}
		notifyItemInserted(newPos);
	}

	private int getPosition(Card card) {
		// Returns the last row whose card id matches, or -1 if none does.
		int position = -1;
		for (int i = 0; i < items.size(); i++) {
			final ListItem<Card> item = items.get(i);
			if (item.getItem() != null && item.getItem().getId().equals(card.getId())) {
				position = i;
			}
		}
		return position;
	}

	public Set<String> getCardsOrder() {
		// A HashSet keeps no order, so each card's position is written as a two-digit prefix. For
		// example, the third active card with id "77" gives "0277". From position 100 on, the
		// prefix grows to three digits.
		final Set<String> set = new HashSet<>(items.size());

		int i = 0;
		for (final ListItem<Card> item : items) {
			final Card card = item.getItem();
			if (card == null) {
				continue;
			}
			// Counting stops at the first inactive card, so only the active run is saved.
			if (card.getActive() != Card.ACTIVATED) {
				break;
			}
			final String key = String.format("%02d", i) + card.getId();

			set.add(key);

			i++;
		}

		return set;
	}

	public void setOnCardActivationChangeListener(OnCardActivationChangeListener listener) {
		this.listener = listener;
	}


	private class CardViewHolder extends RecyclerView.ViewHolder {
		ImageView imagePaymentSystem;
		TextView textName;
		TextView textDescription;
		ImageView imageActivation;
		View viewOrderHandler;

		public CardViewHolder(View itemView) {
            super(itemView);
            imageActivation = itemView.findViewById(R.id.image_activation);
            imagePaymentSystem = itemView.findViewById(R.id.image_payment_system);
            textName = itemView.findViewById(R.id.text_name);
            textDescription = itemView.findViewById(R.id.text_description);
            viewOrderHandler = itemView.findViewById(R.id.view_order_handler);
        }
	}
}
