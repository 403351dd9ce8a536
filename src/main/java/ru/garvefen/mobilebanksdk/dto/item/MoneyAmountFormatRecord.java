/*
 * Abstract base for money-amount format settings that Jackson reads and writes polymorphically: a
 * "type" property holding LOCALE_CLIENT, LOCALE_SERVER or CUSTOM selects the subclass.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "LOCALE_CLIENT", value = LocaleClientMoneyAmountFormatRecord.class),
        @JsonSubTypes.Type(name = "LOCALE_SERVER", value = LocaleServerMoneyAmountFormatRecord.class),
        @JsonSubTypes.Type(name = "CUSTOM", value = CustomMoneyAmountFormatRecord.class),
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public abstract class MoneyAmountFormatRecord implements Serializable {
    // This int flag starts at 0 and keeps that value whenever nothing assigns it.
    public int isGroupingUsed = 0;
}
