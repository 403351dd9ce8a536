/*
 * Adds the credits screen to the main menu at order 23 and holds the parameter identifier strings
 * for credit details. Most ids carry the "credit." prefix. The contract-number id and the
 * opening-date id do not.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.accounts.activity.credits.CreditsActivity;

public class CreditsModule implements MainMenuItemUser, CommonModule {
	/**
	 * These ids are static but not final, so they are plain mutable fields shared by every user of
	 * the class.
	 */
	public static String PARAM_ID_PAN = "credit.pan";
    public static String PARAM_ID_NEXT_DUE_DATE = "credit.payDate";
    public static String PARAM_ID_NEXT_DUE_AMOUNT = "credit.nextPaySum";
    public static String PARAM_ID_DATE_OF_CONCLUSION = "credit.openDate";
    public static String PARAM_ID_CLOSING_DATE = "credit.endDate";
	public static String PARAM_ID_ACTUAL_CLOSE_DATE = "credit.actualCloseDate";
    public static String PARAM_ID_KIND = "credit.kind";
    public static String PARAM_ID_CONTRACT_NUMBER = "credit.contractNum";
    /**
     * Unprefixed "contractNumber", the same value as DepositsModule.PARAM_ID_CONTRACT_NUMBER_ID
     * and a different string from PARAM_ID_CONTRACT_NUMBER above.
     */
    public static String PARAM_ID_CONTRACT_NUMBER_ID = "contractNumber";
    public static String PARAM_ID_DEBT_DATE = "credit.debtDate";
    public static String PARAM_ID_FULL_LOAN_DEBT_AMOUNT = "credit.totalSum";
    public static String PARAM_ID_CREDIT_REMAINING_AMOUNT = "credit.restByMainDebt";
    public static String PARAM_ID_SURCHARGE_REMAINING_AMOUNT = "credit.earlyMin";
    public static String PARAM_ID_INTEREST_RATE = "credit.rate";
    public static String PARAM_ID_INTEREST_REMAINING_AMOUNT = "credit.percentBalance";
    public static String PARAM_ID_FEE_ON_OVERDUE_RATE = "credit.feeOnOverdueRate"; // Комиссия за просроченную ставку
    public static String PARAM_ID_FEE_ON_OVERDUE_DEBT = "credit.feeOnOverdueDebt"; // Комиссия за просроченную задолженность
    public static String PARAM_ID_SUM_RATE_ON_OVERDUE_DEBT = "credit.sumOverdueRate"; // Сумма просроченной задолженности
    public static String PARAM_ID_SUM_OVERDUE_RATE = "credit.sumRateOnOverdueRate"; // Сумма просроченной ставки
	public static String PARAM_ID_OVERDUE_DEBT_PENALTY = "credit.overdueDebtPenalty";
	/**
	 * Unprefixed "openingDate", the same string as DepositsModule.PARAM_ID_START_DATE.
	 */
	public static String PARAM_ID_OPENING_DATE = "openingDate";
	public static String PARAM_ID_PENALTY = "credit.penalty";
	/**
	 * Named as a surcharge amount but holds "credit.debtBaseBalance", while the surcharge
	 * remaining id above holds "credit.earlyMin".
	 */
	public static String PARAM_ID_SURCHARGE_AMOUNT = "credit.debtBaseBalance";

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.credits_menu, R.drawable.ic_sidebar_credits,
                CreditsActivity.class);
    }
    @Override
    public String getMenuVisibilityKey() {
        // Same key as CreditsActivateModule. Both items use the credits title and icon but open
        // different activities.
        return "module.accounts.credits_menu";
    }

    @Override
    public boolean isEnabled() {
        return AccessAttributesHelper.isAllowed("accounts");
    }

    @Override
    public int getMainMenuPositionOrder() {
        // Higher than the 21 and 22 used by the activation modules and DepositsModule, and lower
        // than the 50 of AccountsModule.
        return 23;
    }
}
