/*
 * Gives account screens a shared header. It reads an Account from the launching intent, fetches
 * that account's details from the web service and shows the name, status, balance and currency
 * icon in the bound header views. Subclasses must call extractExtras and bindHeaderViews before
 * loadData or addListeners, because those methods read account and the bound views. A successful
 * fetch stores accountDetail and calls fillViews, and both the success path and the error path end
 * with the subclass's setRefreshing(false). A rename or a pull-to-refresh clears cached responses
 * and reloads, and helper methods build bottom menu dialogs and a requisites button.
 */
package ru.garvefen.module.accounts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.DatetimeOutput;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.CommonRequisitesActivity;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.module.accounts.CreditsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.dialogs.RenameAccountDialog;
import ru.garvefen.module.accounts.helpers.AccountHelper;
import ru.garvefen.module.accounts.presenter.RenameAccountPresenter;

import rx.functions.Action1;

public abstract class BaseAccountHeaderActivity
    extends NavigationDrawerActivity
    implements SwipeRefreshLayout.OnRefreshListener, RenameDialog.OnRenameSuccessfulHandler {

  /**
   * Key under which fillIntent and putUnderForStart store the account and extractExtras reads it
   * back, so all three must use the same key.
   */
  public static final String EXTRA_KEY_ACCOUNT = "EXTRA_KEY_ACCOUNT";

  /**
   * Set by extractExtras. loadData and cleanCache dereference it, so it must be non-null before
   * either of them runs.
   */
  @Nullable
  protected Account account;
  /**
   * Null until loadData gets its first successful response. fillViews, showRenameDialog and
   * addRequisitesButton read it, so they can only run after a successful load.
   */
  protected AccountDetail accountDetail;
  private View headerView;
  protected View renameIconView;
  protected ImageView currencyIconView;
  protected TextView accountNameView;
  protected View detailIconView;
  protected TextView accountBalanceValueView;
  protected TextView accountStatusValueView;
  protected View accountHoldView;
  protected TextView accountHoldValueView;
  protected ProgressDialog progressDialog;
  /**
   * Tag that showRenameDialog uses to find a rename dialog that is already shown.
   */
  protected final String TAG_RENAME_CARD_DIALOG = "RenameCardDialog";

  /**
   * Subclasses show or hide their refresh indicator here. loadData calls it with false when the
   * request finishes, whether it succeeded or failed.
   */
  protected abstract void setRefreshing(boolean refreshing);

  protected static void fillIntent(Intent intent, Account account) {
    intent.putExtra(EXTRA_KEY_ACCOUNT, account);
  }

  /**
   * Stores the account in a Bundle under the same key that fillIntent uses.
   */
  protected static void putUnderForStart(Bundle bundle, Account account) {
    bundle.putSerializable(EXTRA_KEY_ACCOUNT, account);
  }

  protected void extractExtras() {
    account = (Account) getIntent().getSerializableExtra(EXTRA_KEY_ACCOUNT);
  }

  /**
   * Any dialog left by an earlier call is dismissed before a new one is created, so repeated
   * refreshes never leave more than one progress dialog on screen.
   */
  protected void loadData() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = DialogHelper.getProgressDialog(this);
    progressDialog.show();
    addSubscription(WebService.getAccountRequest(account.getId())
        .subscribe(new Action1<AccountDetailResponse>() {
          @Override
          public void call(AccountDetailResponse accountDetailResponse) {
            progressDialog.dismiss();
            // When a response arrives but reports failure, it goes to errorHandler and
            // accountDetail keeps its previous value.
            if (accountDetailResponse.isSuccess()) {
              accountDetail = accountDetailResponse.getAccount();
              fillViews();
            } else {
              errorHandler.handle(accountDetailResponse);
            }
            setRefreshing(false);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // Errors thrown by the request go to the web service's shared error action, together
            // with the progress dialog.
            WebService.createErrorHandleAction(errorHandler, progressDialog).call(throwable);
            setRefreshing(false);
          }
        }));
  }

  protected void bindHeaderViews(View headerView) {
    this.headerView = headerView;
    renameIconView = headerView.findViewById(R.id.rename_icon);
    currencyIconView = headerView.findViewById(R.id.currency_icon);
    accountNameView = headerView.findViewById(R.id.account_name);
    detailIconView = headerView.findViewById(R.id.detail_icon);
    accountBalanceValueView = headerView.findViewById(R.id.account_balance_value);
    accountStatusValueView = headerView.findViewById(R.id.account_status_value);
    accountHoldView = headerView.findViewById(R.id.account_hold);
    accountHoldValueView = headerView.findViewById(R.id.account_hold_value);
    // The hold row is hidden for every bank flavor except AVERS.
    if (BankFlavor.current() != BankFlavor.AVERS) {
      accountHoldView.setVisibility(View.GONE);
    }
  }

  protected void addListeners() {
    renameIconView.setOnClickListener(v -> showRenameDialog());
  }

  protected void fillViews() {
    headerView.setVisibility(View.VISIBLE);
    accountNameView.setText(AccountHelper.buildAccountName(accountDetail));
    // A credit account that isCredidRepaid reports as repaid shows the fixed repaid label in place
    // of the mapped status.
    if (accountDetail.getType() == Account.Type.CREDIT && this.isCredidRepaid()) {
      accountStatusValueView.setText(R.string.common_status_repaid);
    } else {
      accountStatusValueView.setText(BaseResourceHelper.mapAccountStatus(accountDetail.getStatus()));
    }
    accountBalanceValueView.setText(CurrencyFormatFactory.getInstance()
        .format(accountDetail.getBalance(), accountDetail.getCurrency()));
    int currencyIcon = BaseResourceHelper.mapCurrencyIconLight(accountDetail.getCurrency());
    // A value of 0 means no icon is mapped for this currency, and the view keeps the image it
    // already had.
    if (currencyIcon != 0) {
      currencyIconView.setImageResource(currencyIcon);
    }
  }

  /**
   * Looks up the output at CreditsModule.PARAM_ID_ACTUAL_CLOSE_DATE in the detail outputs. Returns
   * true only if that output is a StringOutput or a DatetimeOutput with a non-empty value. For
   * example, a missing parameter, a StringOutput whose value is empty, or an output of any other
   * type gives false.
   */
  protected boolean isCredidRepaid() {
    Output actualDate =
        CardOrAccountParamHelper.findParamByPath(accountDetail.getDetails(),
            CreditsModule.PARAM_ID_ACTUAL_CLOSE_DATE);
    return actualDate != null && (
        (actualDate instanceof StringOutput && !TextUtils
            .isEmpty(((StringOutput) actualDate).getValue())
            || actualDate instanceof DatetimeOutput && !TextUtils
            .isEmpty(((DatetimeOutput) actualDate).getValue())));
  }

  protected void showRenameDialog() {
    Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag(
        TAG_RENAME_CARD_DIALOG);
    // A new dialog opens only when no fragment has the tag or the tagged one is not visible, so a
    // quick second tap does not stack two rename dialogs.
    if (dialogFragment == null || !dialogFragment.isVisible()) {
      DialogFragment dialog = RenameAccountDialog.Companion.newInstance(
          new RenameAccountPresenter.RenameAccountPresenterBundle(getString(R.string.new_name),
              accountDetail.getName(), accountDetail.getId()));
      dialog.setCancelable(true);
      dialog.show(getSupportFragmentManager(), TAG_RENAME_CARD_DIALOG);
    }
  }

  @Override
  public void onRenameSuccessful(String newName) {
    // Drops the cached list and detail responses so that the reload, and later list requests,
    // fetch the renamed account and not the old cached data.
    WebService.removeDataFromCache(AccountsResponse.class);
    WebService.removeDataFromCache(AccountDetailResponse.class);
    loadData();
  }

  /**
   * Builds a dialog with no title and a transparent background that fills the width and sits at
   * the bottom. The given layout must contain a view with the id cancel_button, because that view
   * is looked up and set to dismiss the dialog.
   */
  protected Dialog createMenuDialog(@LayoutRes int layout) {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(layout);
    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
    dialog.findViewById(R.id.cancel_button).setOnClickListener(v1 -> dialog.dismiss());
    return dialog;
  }

  @Override
  public void onRefresh() {
    // Turns the indicator on and erases this account's cached details before loadData, so the
    // request gets fresh data. loadData turns the indicator off again.
    setRefreshing(true);
    cleanCache();
    loadData();
  }

  protected void addRequisitesButton(ViewGroup container, Dialog dialog) {
    // The button is added only when requisites exist and are marked shareable. Otherwise the
    // container is left unchanged.
    if (accountDetail.getRequisites() != null && accountDetail.getRequisites().isShareable()) {
      LayoutInflater.from(this).inflate(R.layout.item_card_settings_dialog, container);
      // The freshly inflated button is the last child of the container
      Button requisites = (Button) container.getChildAt(container.getChildCount() - 1);
      requisites.setText(R.string.requirements);
      // Opens the requisites screen with this account's requisites and id, then closes the menu
      // dialog.
      requisites.setOnClickListener(v -> {
        CommonRequisitesActivity.start(this, accountDetail.getRequisites(), accountDetail.getId(),
            2);
        dialog.dismiss();
      });
    }
  }

  /**
   * Erases only this account's cached details. The cached account list is left as it is.
   */
  private void cleanCache() {
    Cache.EraseHelper.removeAccountDetails(account.getId());
  }
}
