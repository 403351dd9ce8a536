/*
 * Describes one card limit, on either amount or operation count, read from JSON through a creator
 * that takes active, type, amount and opCount. The creator stores type, amount and opCount and
 * derives active, turning an enabled limit into a disabled one when its value is past the
 * unlimited threshold. isActive and isValueUnlimited are derived views that Jackson skips. The
 * remaining fields are filled by setters after construction.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardLimit implements Serializable{
	private static final long serialVersionUID = -7682249754419438480L;

	private String uid;
	
	private String name;
	
	private String currency;

	private String description;

	private int type;
	
	private BigDecimal amount;
	
	private BigDecimal usedAmount;

	/**
	 * The only constructor always overwrites this initializer and recomputes active.
	 */
	@JsonProperty("active")
	int active = LIMIT_ENABLED;
	
	/**
	 * Integer, so it can stay null. Count-type limits need it non-null, because the constructor
	 * and isValueUnlimited unbox it.
	 */
	private Integer opCount;
	
	private int usedOpCount;
	
	private int changeable;

	private int permanent;

	private int perTransaction;

	private String endTime;
	
	public static final int TYPE_AMOUNT = 0;
	
	public static final int TYPE_COUNT = 1;
	
	public static final int LIMIT_CHANGEABLE = 1;
	
	public static final int LIMIT_NOT_CHANGEABLE = 0;
	
	public static final int LIMIT_ENABLED = 1;
	
	public static final int LIMIT_DISABLED = 0;

	public static final int LIMIT_PERMANENT = 1;

	public static final int LIMIT_NOT_PERMANENT = 0;

	/**
	 * Disabled when active isn't 1, when an amount limit exceeds 9999999998, or when a count limit
	 * exceeds 999999998. For example, active 1, type 0, amount 9999999999 gives LIMIT_DISABLED,
	 * while active 1, type 1, opCount 5 stays LIMIT_ENABLED. Short-circuiting means only the field
	 * that matches type is read.
	 */
	@JsonCreator
	public CardLimit(@JsonProperty("active") int active, @JsonProperty("type") int type,
					 @JsonProperty("amount")BigDecimal amount, @JsonProperty("opCount")Integer opCount) {
		this.type = type;
		this.amount = amount;
		this.opCount = opCount;

		// a limit set to the "unlimited" value counts as disabled
		this.active = active != LIMIT_ENABLED || type == TYPE_AMOUNT && amount.doubleValue() > 9999999998d || type == TYPE_COUNT && opCount > 999999998 ? LIMIT_DISABLED : LIMIT_ENABLED;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	public Integer getOpCount() {
		return opCount;
	}

	public void setOpCount(int opCount) {
		this.opCount = opCount;
	}

	public int getUsedOpCount() {
		return usedOpCount;
	}

	public void setUsedOpCount(int usedOpCount) {
		this.usedOpCount = usedOpCount;
	}

	public int getChangeable() {
		return changeable;
	}

	public void setChangeable(int changeable) {
		this.changeable = changeable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setActive(int active) {
		this.active = active;
	}

	@JsonProperty
	public int getActive() {
		return active;
	}

	@JsonIgnore
	public boolean isActive() {
		return active == LIMIT_ENABLED;
	}

	/**
	 * Uses its own thresholds: an amount at or above 9999999998, or, for any non-amount type, an
	 * opCount at or above 99999. So a count of 100000 is unlimited here, although the constructor
	 * leaves it enabled.
	 */
	@JsonIgnore
	public boolean isValueUnlimited() {
		if (getType() == TYPE_AMOUNT) {
			return getAmount().doubleValue() >= 9999999998d;
		} else {
			return getOpCount() >= 99999;
		}
	}

	public int getPermanent() {
		return permanent;
	}

	public void setPermanent(int permanent) {
		this.permanent = permanent;
	}

	public boolean isForOneOperation() {
		return perTransaction == 1;
	}

	public int getPerTransaction() {
		return perTransaction;
	}

	public void setPerTransaction(int perTransaction) {
		this.perTransaction = perTransaction;
	}
}
