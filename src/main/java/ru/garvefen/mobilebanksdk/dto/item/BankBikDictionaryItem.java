package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

public class BankBikDictionaryItem implements Serializable {
	public String bic;
	public String account;
	public String name;

	/**
	 * A field left null here matches any value in o. An item with only bic set equals every item
	 * with that bic.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o instanceof BankBikDictionaryItem) {
			BankBikDictionaryItem other = (BankBikDictionaryItem)o;
			return (other.name != null && other.name.equals(name) || name == null) &&
					(other.account != null && other.account.equals(account) || account == null) &&
					(other.bic != null && other.bic.equals(bic) || bic == null);
		}
		return false;
	}

	/**
	 * Null fields match any value in equals, so no field can feed the hash; all items share one.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
