/*
 * Shows the user's cards in a list where active cards can be reordered and any card can be
 * activated or hidden. Each time the screen starts, it fetches cards from the web service and
 * hands them to a new adapter. Swipe-to-refresh first drops the cached card response. Tapping a
 * card's activation icon opens a dialog whose form depends on the bank flavor and on the card's
 * state. A successful change updates the card in place and tells the adapter to move its row. Back
 * drops the cached cards, saves the active card order for the current login and opens the main
 * screen through the flow factory.
 */
package com.garratro.android.module.card.activation.inapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.module.card.activation.inapp.R;
import com.garratro.android.module.card.activation.inapp.adapter.CardsOrderActivationAdapter;
import com.garratro.android.module.card.activation.inapp.fragment.dialog.CardActivationDialogFragment;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.inputs.dto.StorageSelectorTypes;

import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.errors.ErrorMessage;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.net.WebService;

@Deprecated
public class CardsOrderActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Both views are looked up in bindView, so they stay null until onCreate has run.
	 */
	RecyclerView mRecycler;
	SwipeRefreshLayout mRefreshLayout;
	private CardsOrderActivationAdapter mAdapter;
	/**
	 * Each showProgress(true) replaces this reference, so shows and hides are meant to come in
	 * pairs.
	 */
	private ProgressDialog mProgress;

	public static void start(Context context) {
		context.startActivity(new Intent(context, CardsOrderActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cards_order);
		// bindView must follow setContentView and come before initSwipeRefreshLayout, which uses
		// mRefreshLayout.
		bindView();
		initSwipeRefreshLayout();
	}

	private void bindView() {
        mRecycler = findViewById(R.id.recycler);
        mRefreshLayout = findViewById(R.id.refresh_layout);
	}

	private void initSwipeRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
	}

	public void showProgress(boolean show) {
		if (show) {
            mProgress = DialogHelper.getProgressDialog(this);
            mProgress.show();
		} else if (mProgress != null) {
            mProgress.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called: leaving goes through saveAndExit, which navigates to the main
		// screen rather than just finishing this one.
		saveAndExit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Running in onStart reloads the cards each time the screen becomes visible again, not
		// only on first creation.
		performCardsRequest();
	}

	private void showActivationChangeDialog(final Card card) {
		// An active card gets a hide confirmation: a yes/no dialog for BOA, otherwise a cancel
		// dialog with a hide button. An inactive card is activated without a CVV for BOA, and
		// through the CVV dialog fragment otherwise.
		if (card.getActive() == Card.ACTIVATED) {
			if (BankFlavor.current() == BankFlavor.BOA) {
				DialogHelper.showYesNoDialog(this, R.string.hide_card, R.string.ask_hide_card,
						(dialog, which) -> performCardHideRequest(card), (dialog, which) -> {
						});
			} else {
				DialogHelper.showCancelCustomDialog(this, R.string.hide_card, R.string.ask_hide_card,
						R.string.hide,
						(dialog, which) -> performCardHideRequest(card));
			}
		} else {
			if (BankFlavor.current() == BankFlavor.BOA) {
				showDialogForActivate(card);
			} else {
				showDialogForActivateCardWithCVV(card);
			}
		}
	}

	private void showDialogForActivateCardWithCVV(Card card) {
		CardActivationDialogFragment f = CardActivationDialogFragment.newInstance(card);
		// The fragment passes itself along with the card and CVV, so CVV errors can be shown
		// inside the dialog.
		f.setOnCardActivationDialogListener(this::performChangeActiveCard);
		f.show(getFragmentManager(), null);
	}

	private void showDialogForActivate(Card card) {
		DialogHelper.showYesNoDialog(this,
				R.string.card_activated_dialog_header,
				R.string.card_activated_dialog_message_without_cvv,
				(dialog, which) -> performChangeActiveCard(null, card, null),
				(dialog, which) -> dialog.dismiss());
	}

	private void saveAndExit() {
        // The cached card list is removed so later card requests don't get the list from before
        // the order and activation changes.
        WebService.removeDataFromCache(CardsResponse.class);
        saveCardsOrderToSharedPreferences();
        BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main", "activity.main");
    }

	private void saveCardsOrderToSharedPreferences() {
		// If cards never loaded, there is no adapter and no order is saved.
		if (mAdapter != null) {
			SharedPreferencesHelper.saveCardsOrder(mAdapter.getCardsOrder(), sessionHolder.getLogin());
		}
	}

	private void performCardHideRequest(final Card card) {
		final ErrorHandlerImpl errorHandler = new ErrorHandlerImpl(this);
		showProgress(true);

		// false asks to hide the card, and no CVV is sent.
		addSubscription(WebService.getCardVisibilityChangeRequest(card.getId(), false, null)
				.subscribe(response -> {
					showProgress(false);
					if (response.isSuccess()) {
						// The card object is updated locally and the adapter moves it, instead of
						// reloading the whole list.
						card.setActive(Card.NOT_ACTIVATED);
						mAdapter.notifyCardActivationChanged(card);
					} else {
						errorHandler.handle(response);
					}
				}, throwable -> {
					showProgress(false);
					errorHandler.handle(throwable);
				}));
	}

	private void performCardsRequest() {
		showProgress(true);

		// Both the success and error branches clear the progress dialog and the refresh indicator.
		addSubscription(WebService.getCardsRequest().subscribe(response -> {
            showProgress(false);
            mRefreshLayout.setRefreshing(false);

            if (!response.isSuccess()) {
                errorHandler.handle(response);
                return;
            }

            // Every successful load builds a new adapter, so any drag order not yet saved is
            // discarded.
            putCards(response.getCards());
        }, throwable -> {
            mRefreshLayout.setRefreshing(false);
            errorHandler.handle(throwable);
            showProgress(false);
        }));
	}

	private void putCards(final List<Card> cards) {
		mAdapter = new CardsOrderActivationAdapter(this, cards);
		mAdapter.setOnCardActivationChangeListener(this::showActivationChangeDialog);
		mRecycler.setAdapter(mAdapter);
		mRecycler.setLayoutManager(new LinearLayoutManager(this));
	}

	private void cleanCache() {
        WebService.removeDataFromCache(CardsResponse.class);
    }

	private void performChangeActiveCard(final CardActivationDialogFragment fragment, final Card card, final String cvv) {
		showProgress(true);
		addSubscription(WebService.getCardVisibilityChangeRequest(card.getId(), true, cvv)
				.subscribe(response -> {
					showProgress(false);

					if (response.isSuccess()) {
						// The newly activated card becomes the current money storage item.
						BaseBankApplication.setCurrentMoneyStorageItem(new MoneyStorage(card.getId(), StorageSelectorTypes.CARD));
						card.setActive(Card.ACTIVATED);
						mAdapter.notifyCardActivationChanged(card);
						if (fragment != null) {
							fragment.dismiss();
						}
					} else if (response.getResult() == ErrorCode.INCORRECT_SECURE_CODE || response.getResult() == ErrorCode.TOO_MANY_CVV_ATTEMPTS) {
						if (fragment != null) {
							fragment.setErrorText(ErrorMessage.getMessage(response));
						} else {
							errorHandler.handle(response);
						}
					} else {
						errorHandler.handle(response);
					}
				}, throwable -> {
					showProgress(false);
					errorHandler.handle(throwable);
				}));
	}

	@Override
	public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
		// The cache is cleared before the request so the refresh doesn't get the previously cached
		// list.
		cleanCache();
		performCardsRequest();
	}
}
