/*
 * Asks the user whether to link the card just used for a payment, showing only a dialog over a
 * window with a transparent status bar. A caller first builds BindCardParameters with
 * getBindCardParameters from a payment source and a transaction reference, then launches with
 * startForResult under request code 10. Answering yes sends a card-link request. On success it
 * shows a message, evicts cached CardsResponse data and returns RESULT_OK. Answering no, or
 * pressing back, finishes with no result set.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultPresenter;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.WebService;

public class BindNewCardActivity extends NavigationDrawerActivity {
  /**
   * Fixed request code; callers compare onActivityResult's requestCode against it.
   */
  public static final int BIND_CARD_REQUEST_CODE = 10;

  static final String BIND_PARAMETERS = "BindNewCardActivity.BIND_PARAMETERS";
  private ResultPresenter.BindCardParameters bindCardParameters;

  public static void startForResult(Activity activity, ResultPresenter.BindCardParameters bindCardParameters) {
    Intent intent = new Intent(activity, BindNewCardActivity.class);
    intent.putExtra(BIND_PARAMETERS, bindCardParameters);
    activity.startActivityForResult(intent, BIND_CARD_REQUEST_CODE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait is locked on every API level except 26 (Android O), where the orientation is left
    // as the system chooses.
    if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    setContentView(R.layout.activity_base_invisible);
    // Lets the layout extend under the status bar, which is made transparent on the next line.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    // Locks the drawer closed. This must follow setContentView, because drawerLayout is only
    // assigned there through initMenuDrawer.
    setDrawerEnabled(false);
    // May be null if the launcher passed nothing. The dialog message is then null and pressing yes
    // does nothing.
    bindCardParameters = (ResultPresenter.BindCardParameters) getIntent().getSerializableExtra(BIND_PARAMETERS);
    showBindCardDialog();
  }

  /**
   * Finishes directly, skipping the base class's drawer closing and its logout prompt at task
   * root.
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Returns null unless the source is a ComplexPaymentSourceItem whose "cardNumber" value is
   * non-null. The "cardTokenId" value is passed through even when it is null.
   */
  public static ResultPresenter.BindCardParameters getBindCardParameters(PaymentSourceItem sourceItem,
                                                                         String transRef) {
    ResultPresenter.BindCardParameters bindCardParameters = null;
    if (sourceItem instanceof ComplexPaymentSourceItem) {
      ComplexPaymentSourceItem complexItem = (ComplexPaymentSourceItem) sourceItem;
      if (complexItem.getValues().containsKey("cardNumber")
          && complexItem.getValues().get("cardNumber") != null) {
        bindCardParameters = new ResultPresenter.BindCardParameters(transRef,
                                                                    complexItem.getValues().get("cardNumber"),
                                                                    complexItem.getValues().get("cardTokenId"));
      }
    }
    return bindCardParameters;
  }

  /**
   * Masks the number to its last four digits after an asterisk. For example, "4276123412345678"
   * becomes "*5678", while "123" (four or fewer characters) becomes "*123". The masked number is
   * then formatted into the do_you_want_bind_card string. Returns null when there are no
   * parameters or no number.
   */
  public String getBindCardDialogMessage(Context context) {
    if (bindCardParameters == null || bindCardParameters.bindCardNumber == null) {
      return null;
    }
    String bindCardNumber = bindCardParameters.bindCardNumber;
    bindCardNumber = "*" + (bindCardNumber.length() > 4 ? bindCardNumber.substring(bindCardNumber.length() - 4) : bindCardNumber);
    return String.format(context.getString(R.string.do_you_want_bind_card), bindCardNumber);
  }

  private void showBindCardDialog() {
    // The yes button runs onBindCard. The no button dismisses the dialog and finishes without
    // setting a result.
    DialogHelper.showYesNoDialog(this,
                                 null,
                                 getBindCardDialogMessage(this),
                                 (dialog, which) -> onBindCard(),
                                 (dialog, which) -> {
                                   dialog.dismiss();
                                   finish();
                                 },
                                 null);
  }

  /**
   * Shows progress and sends the link request with the transaction reference and card token.
   * doOnTerminate hides the progress on both success and error. Errors go to the shared error
   * handler, and the activity is not finished here in that case.
   */
  public void onBindCard() {
    if (bindCardParameters == null) return;
    showProgress(null);
    addSubscription(WebService.getCardLinkRequest(bindCardParameters.transRef, bindCardParameters.cardTokenId)
                                   .doOnTerminate(this::hideProgress)
                                   .subscribe(cardLinkResponse -> {
                                     showInfoMessage(R.string.bind_card_successfully);
                                     // Drops cached card data so that a later CardsResponse
                                     // request is not served from the cache.
                                     WebService.removeDataFromCache(CardsResponse.class);
                                     setResult(RESULT_OK);
                                     finish();
                                   }, e -> getErrorHandler().handle(e)));
  }
}
