/*
 * Shows every field of one account detail handed over by start: a title chosen as on the main
 * details screen, then the name, number, formatted balance and status, and one view per details
 * entry built by an output factory. onCreate sets the layout, binds views, reads the account from
 * the intent and fills the views, in that order. The fill methods assume the extra is present.
 */
package ru.garvefen.module.accounts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.module.accounts.R;

public class AccountFullDetailActivity extends NavigationDrawerActivity {

    /**
     * Key shared by start, which writes the extra, and onCreate, which reads it.
     */
    private static final String EXTRA_KEY_ACCOUNT = "account";

    private AccountDetail accountDetail;

    private View viewAccountName;
    private TextView accountName;
    private TextView accountNumber;
    private TextView accountBalanceValue;
    private TextView accountStatus;
    private LinearLayout parametersLayout;

    public static void start(Context context, AccountDetail accountDetail) {
        Intent i = new Intent(context, AccountFullDetailActivity.class);
        // The extra is read back with getSerializableExtra under the same key.
        i.putExtra(EXTRA_KEY_ACCOUNT, accountDetail);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_full_details_layout);

        // Views must be bound before fillViews touches them.
        init();

        accountDetail = (AccountDetail)getIntent().getSerializableExtra(EXTRA_KEY_ACCOUNT);

        fillViews();
    }

    private void init() {
        viewAccountName = findViewById(R.id.view_account_name);
        accountName = (TextView)findViewById(R.id.account_name);
        accountNumber = (TextView)findViewById(R.id.account_number);
        accountBalanceValue = (TextView)findViewById(R.id.account_balance_value);
        accountStatus = (TextView)findViewById(R.id.account_status);
        parametersLayout = (LinearLayout)findViewById(R.id.parameters);
    }

    private void fillViews() {
        fillTitle();
        fillStaticParams();
        fillDynamicParams();
    }

    private void fillTitle()  {
        // Same precedence as the main details screen, minus the mini statement case: linked
        // account, then credit, then deposit, then the generic title.
        Account.Type type = accountDetail.getType();
        boolean isLinkedAccount = false;
        List<Output> details = accountDetail.getDetails();
        if (details != null) {
            for (Output output : details) {
                if (output.getId().equals("isWalletLinkedAccount") && output instanceof BooleanOutput) {
                    isLinkedAccount = ((BooleanOutput) output).isValue();
                    break;
                }
            }
        }
        if(isLinkedAccount){
            setTitle(R.string.title_details_linked_account);
        }
        else if (type == Account.Type.CREDIT) {
            setTitle(R.string.title_details_credit);
        } else if (type == Account.Type.DEPOSIT) {
            setTitle(R.string.title_details_deposit);
        } else{
            setTitle(R.string.account_details_activity_title);
        }
    }

    private void fillStaticParams() {
        // A blank name hides the whole name row rather than showing empty text.
        if (StringUtils.isBlank(accountDetail.getName())) {
            viewAccountName.setVisibility(View.GONE);
        } else {
            accountName.setText(accountDetail.getName());
        }

        accountNumber.setText(accountDetail.getNumber());
        // The balance is formatted in the account's currency by the shared currency formatter.
        accountBalanceValue.setText(CurrencyFormatFactory.getInstance().format(accountDetail.getBalance(), accountDetail.getCurrency()));
        accountStatus.setText(BaseResourceHelper.mapAccountStatus(accountDetail.getStatus()));
    }

    private void fillDynamicParams() {
        List<Output> details = accountDetail.getDetails();

        // A null or empty list hides the parameters block entirely.
        if (details == null || details.isEmpty()) {
            parametersLayout.setVisibility(View.GONE);
            return;
        }

        // The factory is built from the module's main outputs factory setting and the currency
        // formatter.
        OutputFactory outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(),
                CurrencyFormatFactory.getInstance());

        for (Output output : details) {
            View view = outputFactory.create(this, output, null);

            // Entries the factory cannot render are skipped, so fewer rows than entries may
            // appear.
            if (view == null) {
                continue;
            }

            parametersLayout.addView(view);
        }
    }
}
