/*
 * Maps account, paging and date-range constants to the request key strings that getName returns,
 * such as END_DATE to "endDate".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum  AccountCreditScheduleParameters {
    ACCOUNT("account"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate");

    private String name;

    AccountCreditScheduleParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
