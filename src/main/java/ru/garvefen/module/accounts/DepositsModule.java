/*
 * Adds the deposits screen to the main menu at order 22 and holds the parameter identifier strings
 * for deposit details. Most carry the "deposit." prefix. Several end in "Cur", among them the
 * current rate, the minimum balance and the refill and withdrawal flags.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.accounts.activity.deposits.DepositsActivity;

public class DepositsModule implements MainMenuItemUser, CommonModule {

    /**
     * Like the credit ids, these are static but not final, so any code can reassign them.
     */
    public static String PARAM_ID_CANCELLATION_INTEREST_RATE = "deposit.earlyDissRateCur";
    public static String PARAM_ID_MINIMUM_BALANCE = "deposit.minRestCur";
    public static String PARAM_ID_PROLONGATION_AVAILABLE = "deposit.prolongationFlagCur";
    public static String PARAM_ID_REFILL_AVAILABLE = "deposit.payInFlagCur";
    public static String PARAM_ID_MINIMUM_REFILL = "deposit.minPayInAmountCur";
    public static String PARAM_ID_ADDITIONAL_INTEREST_RATE = "deposit.addFeeRateCur";
    /**
     * Unprefixed "openingDate", the same string as CreditsModule.PARAM_ID_OPENING_DATE.
     */
    public static String PARAM_ID_START_DATE = "openingDate";
    public static String PARAM_ID_END_DATE = "deposit.dateEnd";
    public static String PARAM_ID_PERIOD = "deposit.term";
    public static String PARAM_ID_INTEREST_TERMS = "deposit.ratePaymentTermCur";
    public static String PARAM_ID_CONTRACT_INTEREST_RATE = "deposit.rate";
    public static String PARAM_ID_CURRENT_INTEREST_RATE = "deposit.rateCur";
    public static String PARAM_ID_CONTRACT_NUMBER = "deposit.contractNum";
    public static String PARAM_ID_WITHDRAWAL_AVAILABLE = "deposit.payOutFlagCur";
    public static String PARAM_ID_PROLONGATIONS_HISTORY= "deposit.prolongationsHistory";
    /**
     * Unprefixed "contractNumber", equal to CreditsModule.PARAM_ID_CONTRACT_NUMBER_ID and
     * different from PARAM_ID_CONTRACT_NUMBER above.
     */
    public static String PARAM_ID_CONTRACT_NUMBER_ID = "contractNumber";

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.deposits_menu, R.drawable.ic_sidebar_deposits,
                DepositsActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        // Shared with DepositsActivateModule, whose menu item uses the same title and icon.
        return "module.accounts.deposits_menu";
    }

    @Override
    public boolean isEnabled() {
        return AccessAttributesHelper.isAllowed("accounts");
    }

    @Override
    public int getMainMenuPositionOrder() {
        // Same order value as CreditsActivateModule.
        return 22;
    }
}
