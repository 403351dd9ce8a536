/*
 * Holds one int flag for each kind of money movement, named by operation (transfer, payment,
 * credit repayment, conversion) and by the kind of source and target (card, account, wallet,
 * external card, loyalty account, phone or wallet number). Every flag starts at 1. Callers read
 * and write the flags through the matching get and set methods, and nothing here checks a value or
 * ties one flag to another. Because the class is Serializable, a whole record can be stored or
 * passed on as one object.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument constructor gives an instance with every
 * flag at 1; any other value comes from a setter call or from restored serialized state.
 */
public class FunctionRecord implements Serializable{
	/**
	 * Transfers from a card to a card, to an account or to an unspecified target; like every field
	 * here each starts at 1, so a flag that is never set reads back as 1.
	 */
	private int transferFromCardToCard = 1;
	private int transferFromCardToAccount = 1;
	private int transferFromCardToNotSpecifiedTarget = 1;
	/**
	 * Transfers from an account, following the same target pattern as the card group above.
	 */
	private int transferFromAccountToAccount = 1;
    private int transferFromAccountToCard = 1;
	private int transferFromAccountToNotSpecifiedTarget = 1;
    /**
     * This is the only field in the class without a setter, so outside code can read it but cannot
     * change it through the class's methods; it stays 1 unless restored serialized state holds
     * another value.
     */
    private int transferFromLoyaltyAccountToLoyaltyAccount = 1;
	/**
	 * Payment flags are keyed by the source of funds only, with no target.
	 */
	private int paymentFromCard = 1;
	private int paymentFromAccount = 1;
    private int paymentFromExternalCard = 1;
	/**
	 * Credit repayment flags use the same source and target pairs as the transfers, plus two that
	 * take an external card as the source.
	 */
	private int creditRepaymentFromCardToCard = 1;
	private int creditRepaymentFromCardToAccount = 1;
	private int creditRepaymentFromCardToNotSpecifiedTarget = 1;
	private int creditRepaymentFromAccountToAccount = 1;
    private int creditRepaymentFromAccountToCard = 1;
	private int creditRepaymentFromAccountToNotSpecifiedTarget = 1;
    private int creditRepaymentFromExternalCardToAccount = 1;
    private int creditRepaymentFromExternalCardToCard = 1;
    /**
     * Transfers funded from an external card; the variants with an unspecified target and with an
     * external-card target are declared further down.
     */
    private int transferFromExternalCardToCard = 1;
    private int transferFromExternalCardToAccount = 1;
    /**
     * Conversion flags between cards and accounts; the conversions into a wallet are declared
     * further down.
     */
    private int conversionFromCardToCard = 1;
    private int conversionFromAccountToAccount = 1;
    private int conversionFromAccountToCard = 1;
    private int conversionFromCardToAccount = 1;
    /**
     * These flags are keyed by how the target is addressed, by phone number or wallet number,
     * rather than by what kind of target it is, and they are mixed in with the wallet transfer
     * flags.
     */
    private int transferFromCardByPhoneNumber = 1;
    private int transferFromWalletByPhoneNumber = 1;
    private int transferFromWalletToOwnCard = 1;
    private int transferFromCardByWalletNumber = 1;
    private int transferFromWalletByWalletNumber = 1;
    private int transferFromWalletToNotSpecifiedTarget = 1;
    private int transferFromWalletToOwnWallet = 1;
    /**
     * The accessors for these wallet-related flags appear in a different order from the fields, so
     * find them by name when editing.
     */
    private int conversionFromCardToWallet = 1;
    private int paymentFromWallet = 1;
    private int conversionFromAccountToWallet = 1;
    private int transferFromCardToOwnWallet = 1;
    private int transferFromCardToExternalCard = 1;
    private int transferFromAccountToExternalAccount = 1;
    private int transferFromExternalCardToNotSpecifiedTarget = 1;;
    private int transferFromAccountToOwnWallet = 1;
    private int transferFromWalletToAccount = 1;
    private int transferFromExternalCardToExternalCard = 1;



    /**
     * Each getter returns the stored int as it is and each setter stores its argument as it is;
     * there is no range check, so 0, a negative number or any other int survives a set and a get
     * unchanged.
     */
    public int getTransferFromCardToCard() {
		return transferFromCardToCard;
	}
	public void setTransferFromCardToCard(int transferFromCardToCard) {
		this.transferFromCardToCard = transferFromCardToCard;
	}
	public int getTransferFromCardToAccount() {
		return transferFromCardToAccount;
	}
	public void setTransferFromCardToAccount(int transferFromCardToAccount) {
		this.transferFromCardToAccount = transferFromCardToAccount;
	}
	public int getTransferFromCardToNotSpecifiedTarget() {
		return transferFromCardToNotSpecifiedTarget;
	}
	public void setTransferFromCardToNotSpecifiedTarget(int transferFromCardToNotSpecifiedTarget) {
		this.transferFromCardToNotSpecifiedTarget = transferFromCardToNotSpecifiedTarget;
	}
	public int getTransferFromAccountToAccount() {
		return transferFromAccountToAccount;
	}
	public void setTransferFromAccountToAccount(int transferFromAccountToAccount) {
		this.transferFromAccountToAccount = transferFromAccountToAccount;
	}
    public int getTransferFromAccountToCard() {
        return transferFromAccountToCard;
    }
	public void setTransferFromAccountToCard(int transferFromAccountToCard) {
		this.transferFromAccountToCard = transferFromAccountToCard;
	}
	/**
	 * The setter for this flag is not next to its getter; it comes after the external-card credit
	 * repayment accessors.
	 */
	public int getTransferFromAccountToNotSpecifiedTarget() {
		return transferFromAccountToNotSpecifiedTarget;
	}

    /**
     * There is no matching setter, so this value can only be read from outside the class.
     */
    public int getTransferFromLoyaltyAccountToLoyaltyAccount() {
        return transferFromLoyaltyAccountToLoyaltyAccount;
    }

    public int getPaymentFromCard() {
		return paymentFromCard;
	}
	public void setPaymentFromCard(int paymentFromCard) {
		this.paymentFromCard = paymentFromCard;
	}
	public int getPaymentFromAccount() {
		return paymentFromAccount;
	}
	public void setPaymentFromAccount(int paymentFromAccount) {
		this.paymentFromAccount = paymentFromAccount;
	}
    public int getPaymentFromExternalCard() {
        return paymentFromExternalCard;
    }
	public void setPaymentFromExternalCard(int paymentFromExternalCard) {
		this.paymentFromExternalCard = paymentFromExternalCard;
	}

    /**
     * Credit repayment accessors follow the same plain get and set pattern as the transfer
     * accessors.
     */
    public int getCreditRepaymentFromCardToCard() {
		return creditRepaymentFromCardToCard;
	}
	public void setCreditRepaymentFromCardToCard(int creditRepaymentFromCardToCard) {
		this.creditRepaymentFromCardToCard = creditRepaymentFromCardToCard;
	}
	public int getCreditRepaymentFromCardToAccount() {
		return creditRepaymentFromCardToAccount;
	}
	public void setCreditRepaymentFromCardToAccount(int creditRepaymentFromCardToAccount) {
		this.creditRepaymentFromCardToAccount = creditRepaymentFromCardToAccount;
	}
	public int getCreditRepaymentFromCardToNotSpecifiedTarget() {
		return creditRepaymentFromCardToNotSpecifiedTarget;
	}
	public void setCreditRepaymentFromCardToNotSpecifiedTarget(int creditRepaymentFromCardToNotSpecifiedTarget) {
		this.creditRepaymentFromCardToNotSpecifiedTarget = creditRepaymentFromCardToNotSpecifiedTarget;
	}
	public int getCreditRepaymentFromAccountToAccount() {
		return creditRepaymentFromAccountToAccount;
	}
	public void setCreditRepaymentFromAccountToAccount(int creditRepaymentFromAccountToAccount) {
		this.creditRepaymentFromAccountToAccount = creditRepaymentFromAccountToAccount;
	}
    public int getCreditRepaymentFromAccountToCard() {
        return creditRepaymentFromAccountToCard;
    }
	public void setCreditRepaymentFromAccountToCard(int creditRepaymentFromAccountToCard) {
		this.creditRepaymentFromAccountToCard = creditRepaymentFromAccountToCard;
	}
	public int getCreditRepaymentFromAccountToNotSpecifiedTarget() {
		return creditRepaymentFromAccountToNotSpecifiedTarget;
	}
	public void setCreditRepaymentFromAccountToNotSpecifiedTarget(int creditRepaymentFromAccountToNotSpecifiedTarget) {
		this.creditRepaymentFromAccountToNotSpecifiedTarget = creditRepaymentFromAccountToNotSpecifiedTarget;
	}

    /**
     * Compact accessors whose setter parameter is named value; they behave the same as the longer
     * accessors above.
     */
    public int getTransferFromExternalCardToCard(){return transferFromExternalCardToCard;}
    public void setTransferFromExternalCardToCard(int value){transferFromExternalCardToCard=value;}
    public int getTransferFromExternalCardToAccount(){return transferFromExternalCardToAccount;}
    public void setTransferFromExternalCardToAccount(int value){transferFromExternalCardToAccount=value;}

    public int getConversionFromCardToCard(){return conversionFromCardToCard;}
    public void setConversionFromCardToCard(int value){conversionFromCardToCard=value;}
    public int getConversionFromAccountToAccount(){return conversionFromAccountToAccount;}
    public void setConversionFromAccountToAccount(int value){conversionFromAccountToAccount=value;}
    public int getConversionFromAccountToCard(){return conversionFromAccountToCard;}
    public void setConversionFromAccountToCard(int value){conversionFromAccountToCard=value;}
    public int getConversionFromCardToAccount(){return conversionFromCardToAccount;}
    public void setConversionFromCardToAccount(int value){conversionFromCardToAccount=value;}

    /**
     * Accessors for the phone-number and wallet-number flags, one get and set pair per field.
     */
    public int getTransferFromCardByPhoneNumber() {return transferFromCardByPhoneNumber;}
    public void setTransferFromCardByPhoneNumber(int transferFromCardByPhoneNumber) {this.transferFromCardByPhoneNumber = transferFromCardByPhoneNumber;}

    public int getTransferFromWalletByPhoneNumber() {return transferFromWalletByPhoneNumber;}
    public void setTransferFromWalletByPhoneNumber(int transferFromWalletByPhoneNumber) {this.transferFromWalletByPhoneNumber = transferFromWalletByPhoneNumber;}

    public int getTransferFromCardByWalletNumber() {return transferFromCardByWalletNumber;}
    public void setTransferFromCardByWalletNumber(int transferFromCardByWalletNumber) {this.transferFromCardByWalletNumber = transferFromCardByWalletNumber;}

    public int getTransferFromWalletByWalletNumber() {return transferFromWalletByWalletNumber;}
    public void setTransferFromWalletByWalletNumber(int transferFromWalletByWalletNumber) {this.transferFromWalletByWalletNumber = transferFromWalletByWalletNumber;}

    public int getConversionFromCardToWallet(){return conversionFromCardToWallet;}
    public void setConversionFromCardToWallet(int value){conversionFromCardToWallet=value;}

    public int getPaymentFromWallet() {
        return paymentFromWallet;
    }

    public void setPaymentFromWallet(int paymentFromWallet) {
        this.paymentFromWallet = paymentFromWallet;
    }

    public int getConversionFromAccountToWallet(){return conversionFromAccountToWallet;}
    public void setConversionFromAccountToWallet(int value){conversionFromAccountToWallet=value;}

    /**
     * The own-wallet and own-card flags for wallet transfers are separate fields, so setting one
     * leaves the other at its own value.
     */
    public int getTransferFromWalletToOwnWallet(){return transferFromWalletToOwnWallet;}
    public void setTransferFromWalletToOwnWallet(int value){transferFromWalletToOwnWallet =value;}
    public int getTransferFromWalletToOwnCard() {
        return transferFromWalletToOwnCard;
    }
    public void setTransferFromWalletToOwnCard(int transferFromWalletToOwnCard) {
        this.transferFromWalletToOwnCard = transferFromWalletToOwnCard;
    }
    public int getTransferFromWalletToNotSpecifiedTarget() {
        return transferFromWalletToNotSpecifiedTarget;
    }
    public void setTransferFromWalletToNotSpecifiedTarget(int transferFromWalletToNotSpecifiedTarget) {
        this.transferFromWalletToNotSpecifiedTarget = transferFromWalletToNotSpecifiedTarget;
    }

    /**
     * Transfers from a card or an account to an own wallet or to an external target each have an
     * independent get and set pair.
     */
    public int getTransferFromCardToOwnWallet() {return transferFromCardToOwnWallet;    }

    public void setTransferFromCardToOwnWallet(int transferFromCardToOwnWallet) {
        this.transferFromCardToOwnWallet = transferFromCardToOwnWallet;
    }

    public int getTransferFromCardToExternalCard() {
        return transferFromCardToExternalCard;
    }

    public void setTransferFromCardToExternalCard(int transferFromCardToExternalCard) {
        this.transferFromCardToExternalCard = transferFromCardToExternalCard;
    }

    public int getTransferFromAccountToExternalAccount() {
        return transferFromAccountToExternalAccount;
    }

    public void setTransferFromAccountToExternalAccount(int transferFromAccountToExternalAccount) {
        this.transferFromAccountToExternalAccount = transferFromAccountToExternalAccount;
    }

    /**
     * Setters for the two external-card credit repayment flags; nothing links them to the transfer
     * flags that have the same source and target.
     */
    public int getCreditRepaymentFromExternalCardToAccount(){return creditRepaymentFromExternalCardToAccount;}
    public void setCreditRepaymentFromExternalCardToAccount(int value){creditRepaymentFromExternalCardToAccount=value;}
    public int getCreditRepaymentFromExternalCardToCard(){return creditRepaymentFromExternalCardToCard;}
    public void setCreditRepaymentFromExternalCardToCard(int value){creditRepaymentFromExternalCardToCard=value;}


    /**
     * This setter pairs with getTransferFromAccountToNotSpecifiedTarget, which is declared near
     * the top of the class.
     */
    public void setTransferFromAccountToNotSpecifiedTarget(int transferFromAccountToNotSpecifiedTarget) {
		this.transferFromAccountToNotSpecifiedTarget = transferFromAccountToNotSpecifiedTarget;
	}

    public int getTransferFromAccountToOwnWallet() {
        return transferFromAccountToOwnWallet;
    }

    public void setTransferFromAccountToOwnWallet(int transferFromAccountToOwnWallet) {
        this.transferFromAccountToOwnWallet = transferFromAccountToOwnWallet;
    }

    public int getTransferFromWalletToAccount() {
        return transferFromWalletToAccount;
    }

    public void setTransferFromWalletToAccount(int transferFromWalletToAccount) {
        this.transferFromWalletToAccount = transferFromWalletToAccount;
    }

    /**
     * The last accessors in the class cover external card to external card and external card to an
     * unspecified target; both fields default to 1 like all the others.
     */
    public int getTransferFromExternalCardToExternalCard() {
        return transferFromExternalCardToExternalCard;
    }

    public void setTransferFromExternalCardToExternalCard(int transferFromExternalCardToExternalCard) {
        this.transferFromExternalCardToExternalCard = transferFromExternalCardToExternalCard;
    }
    public int getTransferFromExternalCardToNotSpecifiedTarget() {
        return transferFromExternalCardToNotSpecifiedTarget;
    }

    public void setTransferFromExternalCardToNotSpecifiedTarget(int transferFromExternalCardToNotSpecifiedTarget) {
        this.transferFromExternalCardToNotSpecifiedTarget = transferFromExternalCardToNotSpecifiedTarget;
    }
}
