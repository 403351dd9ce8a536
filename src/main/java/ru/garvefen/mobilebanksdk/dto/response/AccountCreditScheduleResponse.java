/*
 * Holds one page of a credit payment schedule as a list of schedule items plus a page number; the
 * class annotation makes deserialization skip JSON keys that have no matching property.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CreditPaymentScheduleItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountCreditScheduleResponse extends MainResponse {
    private List<CreditPaymentScheduleItem> creditpaymentschedule;
    /**
     * Boxed, so a response without a page value leaves it null rather than 0.
     */
    private Integer page;

    public List<CreditPaymentScheduleItem> getCreditpaymentschedule() {
        return creditpaymentschedule;
    }

    public void setCreditpaymentschedule(List<CreditPaymentScheduleItem> creditpaymentschedule) {
        this.creditpaymentschedule = creditpaymentschedule;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
