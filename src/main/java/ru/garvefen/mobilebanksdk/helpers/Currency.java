/*
 * Lists the supported currency codes; identify maps a code string to one of them and returns
 * UNKNOWN for null, empty or unmatched input instead of throwing.
 */
package ru.garvefen.mobilebanksdk.helpers;

/**
 * List of supported accounts or cards currencies
 */
public enum Currency {
	RUR, RUB, USD, EUR, MP, MM, CHF, XAF, XOF,BIF,DJF, GHS,KES,MGA,CDF,RWF,TZS,UGX,KZT,DZD,LOP,KHR, THB, UNKNOWN;

	public static Currency identify(String code) {
		if (code != null && !code.isEmpty()) {
			try {
				return valueOf(code);
			} catch (IllegalArgumentException e) {
				return UNKNOWN;
			}
		} else {
			return UNKNOWN;
		}
	}
}
