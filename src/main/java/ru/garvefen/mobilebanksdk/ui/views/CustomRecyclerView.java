/*
 * Swaps visibility between this list and an optional empty-state view whenever the adapter is
 * replaced or its item count changes. setAdapter moves one shared observer from the old adapter to
 * the new one, and both the observer and setEmptyView lead into checkIfEmpty, which decides which
 * of the two views is shown.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.ui.adapter.RecyclerViewWithHeaderFooterAdapter;

public class CustomRecyclerView extends RecyclerView {

	public CustomRecyclerView(Context context) {
		super(context);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View emptyView;
	/**
	 * Set by the first setAdapter call, even one passing null; until then setEmptyView only stores
	 * the view, so the list is not hidden before any adapter is supplied.
	 */
	private boolean isAdapterWas;
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}
	};

	/**
	 * A missing adapter counts as empty; for a header/footer adapter only data items count, so a
	 * list holding just a header and footer still shows the empty view.
	 */
	void checkIfEmpty() {
		if (emptyView != null) {
			final boolean emptyViewVisible = (getAdapter() == null || (getAdapter() instanceof RecyclerViewWithHeaderFooterAdapter ?

					((RecyclerViewWithHeaderFooterAdapter) getAdapter()).getDataItemCount() == 0 : getAdapter().getItemCount() == 0));

			emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
			setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		isAdapterWas = true;
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			// Detaching first keeps later changes in the replaced adapter from toggling this
			// view's visibility.
			oldAdapter.unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		if (isAdapterWas) {
			checkIfEmpty();
		}
	}
}
