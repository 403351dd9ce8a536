/*
 * Shows one account's header, an optional operations history and a dialog menu of actions, or a
 * mini statement when it is started with that flag. onCreate reads the extras, works out the
 * linked-account flag from the account's details, picks the title, binds the header, adds the
 * history fragment if access allows it, then wires listeners and loads data. The menu dialog is
 * built anew on each tap, from fixed buttons gated by access attributes, bank flavor and allowed
 * transfers, followed by buttons from registered modules. Refresh requests and the refreshing
 * state go to the history fragment when there is one.
 */
package ru.garvefen.module.accounts.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;

import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.fragments.SegmentedOperationsFragment;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.AccountMenuUser;
import ru.garvefen.mobilebanksdk.modulity.module.TransferUser;
import ru.garvefen.module.accounts.AccountPaymentSourceItem;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.AccountHistoryFragmentFactory;

public class AccountDetailActivity extends BaseAccountHeaderActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * True when the screen was started as a mini statement. In that mode the title is forced and
     * the superclass loader is skipped.
     */
    private boolean miniStatement;
    /**
     * Stays null unless "account_history" access is allowed, so every use checks it first.
     */
    private SegmentedOperationsFragment historyFragment;
    /**
     * A linked account hides the rename icon and gets no transfer or recharge menu items.
     */
    private boolean isLinkedAccount;

    /**
     * The mini statement flag is stored under the key that extractExtras reads back. The account
     * must be non-null because its id is read here.
     */
    public static Bundle createBundleForStart(Account account, boolean miniStatement){
        Bundle bundle = new Bundle();
        putUnderForStart(bundle, account);
        bundle.putBoolean("is_mini_statement", miniStatement);
        bundle.putString("accountId", account.getId());
        return bundle;
    }

    /* Life cycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the superclass onCreate and before the account and the mini statement flag
        // are used below.
        extractExtras();

        // A null account fails instanceof, so the flag stays false. An entry with the right id but
        // a non-Boolean type is passed over and the search goes on; the first Boolean match wins.
        if (account instanceof AccountDetail) {
            List<Output> details = ((AccountDetail) account).getDetails();

            if (details != null) {
                for (Output output : details) {
                    if (output.getId().equals("isWalletLinkedAccount") && output instanceof BooleanOutput) {
                        isLinkedAccount = ((BooleanOutput) output).isValue();
                        break;
                    }
                }
            }
        }

        // Without an account only mini statement mode can go on; otherwise the activity closes
        // before any layout is set. In mini statement mode the account may be null, which is why
        // the type is guarded next.
        if (!miniStatement && account == null) {
            finish();
            return;
        }

        // Setup activity UI
        setContentView(R.layout.account_details_layout);
        Account.Type type = account != null ? account.getType() : null;
        // Title precedence is mini statement, then linked account, then credit, then deposit, then
        // the generic title. For example, a linked credit account gets the linked-account title.
        if (miniStatement) {
            setTitle(R.string.mini_statement);
        }else if (isLinkedAccount) {
            setTitle(R.string.title_details_linked_account);
        }
        else if (type == Account.Type.CREDIT) {
            setTitle(R.string.title_details_credit);
        } else if (type == Account.Type.DEPOSIT) {
            setTitle(R.string.title_details_deposit);
        } else{
            setTitle(R.string.account_details_activity_title);
        }

        // views
        bindViews();

        // Setup partial data
        if (AccessAttributesHelper.isAllowed("account_history")) {
            // The fragment fills the container only when history is allowed; otherwise the
            // container stays empty.
            historyFragment = SegmentedOperationsFragment.create(new AccountHistoryFragmentFactory());
            replace(R.id.container, historyFragment);
        }

        // loadData does nothing here in mini statement mode.
        addListeners();
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if(historyFragment != null)
            historyFragment.refresh();
    }

    @Override
    protected void setRefreshing(boolean isRefreshing){
        if(historyFragment != null)
            historyFragment.setRefreshing(isRefreshing);
    }

    @Override
    protected void extractExtras() {
        super.extractExtras();

        // A missing extra defaults to false, which means a normal details screen.
        miniStatement = getIntent().getBooleanExtra("is_mini_statement", false);
    }

    private void bindViews() {
        // In this layout the header views live under info_block.
        View headerView = findViewById(R.id.info_block);
        bindHeaderViews(headerView);
    }

    @Override
    protected void loadData() {
        // Mini statement mode requests nothing through the superclass loader.
        if(!miniStatement) {
            super.loadData();
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The detail icon opens the action menu. For linked accounts the rename icon loses its
        // listener and is removed from the layout.
        detailIconView.setOnClickListener(v -> showMenu());
        if(isLinkedAccount){
            renameIconView.setOnClickListener(null);
            renameIconView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillViews() {
        super.fillViews();
        // Adds the amount on hold, formatted in the hold's own currency, after the superclass
        // fills the rest. accountDetail and its hold must be non-null here.
        accountHoldValueView.setText(CurrencyFormatFactory.getInstance().format(
                accountDetail.getHold().getAmount(), accountDetail.getHold().getCurrency()));
    }

    /**
     * A new dialog is built on every tap, so the button set reflects the current access, flavor
     * and module state.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.card_settings_dialog);

        // Set dialog layout params
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The window attributes are changed before show, so the dialog spans the full width and
        // sits at the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;

        // Add buttons
        LinearLayout viewContainer = (LinearLayout)dialog.findViewById(R.id.view_container);

        // This call order fixes the button order: requisites first, then the fixed items ending
        // with Cancel, then module items, which therefore come after Cancel.
        addRequisitesButton(viewContainer, dialog);
        addStaticMenuButtons(viewContainer, dialog);
        addDynamicMenuButtons(viewContainer, dialog);

        // Show dialog
        dialog.show();
    }

    /**
     * Linked accounts get only Full details and Cancel from here.
     */
    private void addStaticMenuButtons(@NonNull ViewGroup viewContainer, @NonNull final Dialog dialog){
        LayoutInflater inflater = LayoutInflater.from(this);

        if(!isLinkedAccount) {
            // Transfer button
            if (AccessAttributesHelper.isAllowed("transfers")
                    && !TransferHelper.getAllowedTransfers(new AccountPaymentSourceItem(account), null).isEmpty()) {
                // inflate with a root attaches the item to the container, so the new button is
                // read back as the last child. This relies on the item layout's root being a
                // Button.
                inflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
                // The transfer option uses this account as the source and is shown only when
                // transfers are allowed and at least one transfer type exists from it.
                Button transferButton = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
                transferButton.setText(R.string.transfer);
                transferButton.setOnClickListener(v -> {
                    startTransfersActivity(account, null);
                    dialog.dismiss();
                });
            }

            //Recharge Button
            if ((BankFlavor.current() != BankFlavor.BOA) && BankFlavor.current() != BankFlavor.ALP &&
                    AccessAttributesHelper.isAllowed("transfers")
                    && !TransferHelper.getAllowedTransfers(null, new AccountPaymentSourceItem(account)).isEmpty()) {
                // Recharge uses the account as the destination, unlike the transfer button. It is
                // never offered for the BOA or ALP flavors.
                inflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
                Button rechargeButton = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
                // Credit accounts get their own recharge label.
                rechargeButton.setText(account.getType().equals(Account.Type.CREDIT) ? R.string.recharge_credit : R.string.recharge);
                rechargeButton.setOnClickListener(v -> {
                    startOwnAccountTransferActivity();
                    dialog.dismiss();
                });
            }
        }

        //Full details Button
        inflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
        // Always added; it opens the full detail screen with the loaded accountDetail.
        Button fullDetailsButton = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
        fullDetailsButton.setText(R.string.full_details);
        fullDetailsButton.setOnClickListener(v -> {
            AccountFullDetailActivity.start(this, accountDetail);
            dialog.dismiss();
        });

        // Cancel button
        inflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
        Button cancelButton = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams cancelButtonLayoutParams = (LinearLayout.LayoutParams) cancelButton
                .getLayoutParams();
        // 10dp is converted to pixels for the current density (for example, 20px at density 2.0)
        // and set as Cancel's top margin.
        int dimensionPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getResources().getDisplayMetrics() );
        cancelButtonLayoutParams.setMargins(0, dimensionPx, 0, 0);
        cancelButton.setLayoutParams(cancelButtonLayoutParams);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Each module registered as an AccountMenuUser may add its own items, given the inflater, the
     * dialog, the account detail and the container.
     */
    private void addDynamicMenuButtons(@NonNull ViewGroup viewContainer, @NonNull final Dialog dialog){
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AccountMenuUser menuUser : ModulesManager.getModules(AccountMenuUser.class)) {
            menuUser.attach(inflater, dialog, accountDetail, viewContainer);
        }
    }

    private void startTransfersActivity(Account source, Account destinationAccount){
        // With no TransferUser module the tap does nothing beyond the dialog closing in the
        // caller.
        TransferUser transfer = ModulesManager.getModule(TransferUser.class);

        if (transfer == null) {
            return;
        }

        // Null accounts pass through as null items. The only caller gives no destination, so the
        // target is left open.
        AccountPaymentSourceItem sourceItem = source == null ? null : new AccountPaymentSourceItem(source);
        AccountPaymentSourceItem target = (destinationAccount != null)? new AccountPaymentSourceItem(destinationAccount): null;

        transfer.startTransfer(this, sourceItem, target);
    }

    private void startOwnAccountTransferActivity(){
        Bundle args = new Bundle();
        // The account is the transfer target here, so an own-account transfer starts with this
        // account as its destination.
        args.putSerializable("target", new AccountPaymentSourceItem(account));
        TransferHelper.startOwnAccountTransfer(this, args);
    }
}
