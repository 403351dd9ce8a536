package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Page, start and end date are optional and are sent only when set.
 */
public class AccountCreditScheduleRequest implements Serializable {
    private final String account;
    private Integer page;
    private String startDate;
    private String endDate;

    public AccountCreditScheduleRequest(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public Integer getPage() {
        return page;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
