/*
 * Jackson-bound currency with its codes, decimals, symbol and amount format. The static factories
 * build five fixed records without a server call, each through newInstance, which also sets the
 * format's isGroupingUsed to 1. Unknown JSON fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A currency the server supports: its code, number of decimals, display symbol (name) and how
 * amounts in it are formatted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyRecord implements Serializable {
    private String symCode;
    private int numCode;
    private String description;
    /**
     * Number of places after the decimal point: 2 for the three money factories, 0 for points and
     * miles.
     */
    private int decimal;
    /**
     * The display symbol, "" when the currency has none.
     */
    private String name = "";
    /**
     * A currency with no format of its own is formatted for the client's locale.
     */
    private MoneyAmountFormatRecord format = new LocaleClientMoneyAmountFormatRecord();

    public static CurrencyRecord newInstanceRub() {
        return newInstance("RUB", 643, "russian ruble", 2, "₽");
    }

    public static CurrencyRecord newInstanceUsd() {
        return newInstance("USD", 840, "dollar", 2, "$");
    }

    public static CurrencyRecord newInstanceEur() {
        return newInstance("EUR", 978, "euro", 2, "€");
    }

    /**
     * Loyalty points.
     */
    public static CurrencyRecord newInstanceMP() {
        // The negative numCodes -1 and -2 keep the two loyalty units apart from the positive codes
        // of the money currencies. Decimal 0 leaves no places after the point, and the symbol is
        // empty.
        return newInstance("MP", -1, "MedPoints", 0, "");
    }

    /**
     * Loyalty miles.
     */
    public static CurrencyRecord newInstanceMM() {
        return newInstance("MM", -2, "MedMiles", 0, "");
    }

    private static CurrencyRecord newInstance(String symCode, int numCode, String description, int decimal, String name) {
        // A fresh instance gets its own format object from the field initializer, so the change to
        // isGroupingUsed below touches only this record.
        CurrencyRecord record = new CurrencyRecord();
        record.symCode = symCode;
        record.numCode = numCode;
        record.description = description;
        record.decimal = decimal;
        record.name = name;
        // Only factory-built records pass through here; records read from JSON do not get this
        // value set.
        record.format.isGroupingUsed = 1;
        return record;
    }

    public String getSymCode() {
        return symCode;
    }

    public void setSymCode(String symCode) {
        this.symCode = symCode;
    }

    public int getNumCode() {
        return numCode;
    }

    public void setNumCode(int numCode) {
        this.numCode = numCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MoneyAmountFormatRecord getFormat() {
        return format;
    }

    public void setFormat(MoneyAmountFormatRecord format) {
        this.format = format;
    }
}
