/*
 * Feeds a ViewPager with one balance page per card. The pages come from a copied card list that
 * setCards refills and that may end in an empty placeholder card. Each page the pager builds is
 * recorded by position and gets this adapter as its hide-balance listener. A toggle on any page is
 * then pushed to every live page, and the shared flag is read back through isBalanceHidden.
 * Returning POSITION_NONE makes the pager rebuild all pages after each setCards.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.fragment.CardBalanceFragment;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class CardBalancePagerAdapter extends FragmentStatePagerAdapter
		implements CardBalanceFragment.HideBalanceListener {

	private List<Card> cards = new ArrayList<>();
	private boolean isCardAttachmentEnable = true;
	/**
	 * Live page objects indexed by pager position, null where a page was destroyed or never built;
	 * read by getFragment and hideBalanceChanged.
	 */
	private ArrayList<Object> fragments;

	private boolean isBalanceHidden;

	public CardBalancePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		fragments = new ArrayList<>();
		isCardAttachmentEnable = ModuleProperties.isCardsAttachingEnable();

		// Balances start hidden until a page reports a change.
		isBalanceHidden = true;
	}

	@Override
	public Fragment getItem(int position) {
		return CardBalanceFragment.newInstance(cards.get(position));
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	public Card getCard(int position) {
		return position >= 0 && position < cards.size() ? cards.get(position) : null;
	}

	public void setCards(List<Card> cards) {
		this.cards.clear();
		// A non-empty list gets a trailing empty card only when card attaching is enabled. A null
		// or empty list becomes a single empty card, so the pager has at least one page after this
		// call.
		if (cards != null && cards.size() != 0) {
			this.cards.addAll(cards);
			if (isCardAttachmentEnable)
				this.cards.add(Card.createEmptyCard());
		} else this.cards.add(Card.createEmptyCard());
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		if (fragment instanceof CardBalanceFragment) {
			((CardBalanceFragment) fragment).setHideBalanceListener(this);
		}
		// Pads with nulls so set() works when the pager builds a page past the current end, e.g.
		// size 1 and position 3 adds three nulls.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.set(position, null);
		super.destroyItem(container, position, object);
	}

	@Override
	public void hideBalanceChanged(boolean isHide) {
		isBalanceHidden = isHide;
		for (Object obj : fragments) {
			if (obj instanceof CardBalanceFragment) {

				((CardBalanceFragment) obj).hideBalance(isBalanceHidden());
			}
		}
	}

	@Override
	public boolean isBalanceHidden() {
		return isBalanceHidden;
	}

	public Fragment getFragment(int position) {
		Fragment fragment = null;
		if (position < fragments.size()) {
			Object obj = fragments.get(position);
			if (obj instanceof Fragment) {
				fragment = (Fragment) obj;
			}
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed so notifyDataSetChanged recreates all of them with the
		// current cards.
		return FragmentStatePagerAdapter.POSITION_NONE;
	}
}
