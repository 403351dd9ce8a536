/*
 * Shows an AccountDetail passed in the intent as a column of cards: a header card with the name,
 * balance and status, and parameter cards built from the detail's outputs by path. onCreate
 * inflates the layout, binds the card container and reads the extra before it calls the subclass's
 * fillViews. Card methods called from fillViews can therefore rely on both cardGroupView and
 * accountDetail being set. Each card is appended to cardGroupView in the order the calls are made.
 */
package ru.garvefen.module.accounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.garratro.outputs.dto.item.Output;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.helpers.AccountHelper;
import ru.garvefen.module.accounts.helpers.ParamHelper;

public abstract class BaseAccountInfoActivity extends NavigationDrawerActivity {

  /**
   * Key shared by fillIntent and extractExtras. The stored value must be an AccountDetail, because
   * extractExtras casts it to that type.
   */
  public static final String EXTRA_KEY_ACCOUNT_DETAIL = "EXTRA_KEY_ACCOUNT_DETAIL";

  protected AccountDetail accountDetail;
  protected ViewGroup cardGroupView;

  protected abstract void fillViews();

  protected static void fillIntent(Intent intent, AccountDetail accountDetail) {
    intent.putExtra(EXTRA_KEY_ACCOUNT_DETAIL, accountDetail);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // bindViews must run before fillViews, because createCardView adds each card to cardGroupView.
    setContentView(R.layout.common_account_info);
    bindViews();

    extractExtras();
    fillViews();
  }

  protected void bindViews() {
    cardGroupView = findViewById(R.id.card_group);
  }

  protected void extractExtras() {
    accountDetail = (AccountDetail) getIntent().getSerializableExtra(EXTRA_KEY_ACCOUNT_DETAIL);
  }

  /**
   * Adds one card with three rows: the account name under the given title label, the balance
   * formatted for its currency, and the status text mapped from the account status.
   */
  protected void addHeaderCard(@StringRes int title) {
    ViewGroup card = createCardView();
    ViewGroup cardParamsContainer = ParamHelper.getParametersGroup(card);
    ParamHelper.addSimpleParam(this, cardParamsContainer, title,
        AccountHelper.buildAccountName(accountDetail));
    ParamHelper.addSimpleParam(this, cardParamsContainer, R.string.common_info_balance,
        CurrencyFormatFactory.getInstance().format(accountDetail.getBalance(),
            accountDetail.getCurrency()));
    ParamHelper.addSimpleParam(this, cardParamsContainer, R.string.common_info_status,
        getString(BaseResourceHelper.mapAccountStatus(accountDetail.getStatus())));
  }

  /**
   * Overloads that take no list use accountDetail's own outputs. Overloads that take no title pass
   * 0, which means no title row.
   */
  protected void appendParamCard(String... paramPaths) {
    appendParamCard(accountDetail.getDetails(), 0, paramPaths);
  }

  protected void appendParamCard(@StringRes int title, String... paramPaths) {
    appendParamCard(accountDetail.getDetails(), title, paramPaths);
  }

  protected void appendParamCard(List<Output> cardDetails, String[] paramPaths) {
    appendParamCard(cardDetails, 0, paramPaths);
  }

  protected void appendParamCard(List<Output> cardDetails, @StringRes int title,
      String[] paramPaths) {
    ViewGroup card = createCardView();
    ViewGroup cardParamsContainer = ParamHelper.getParametersGroup(card);
    if (title != 0) {
      ParamHelper.addTitle(getLayoutInflater(), cardParamsContainer, title);
    }
    // When the helper returns false, the card is only set to GONE and stays in the container as a
    // hidden child.
    if (!CardOrAccountParamHelper.appendSpecificParams(this, cardDetails, cardParamsContainer,
        paramPaths)) {
      card.setVisibility(View.GONE);
    }
  }

  /**
   * Inflates with cardGroupView as the parent but without attaching, so the layout params come
   * from the group. The card is then appended after the existing cards.
   */
  protected ViewGroup createCardView() {
    ViewGroup card = (ViewGroup) getLayoutInflater().inflate(R.layout.common_account_info_item,
        cardGroupView, false);
    cardGroupView.addView(card);
    return card;
  }
}
