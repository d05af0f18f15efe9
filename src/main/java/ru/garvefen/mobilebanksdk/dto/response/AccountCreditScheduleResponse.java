/*
 * Holds one page of a credit repayment schedule from a server reply. It adds the schedule items
 * and the page number to the result code and description inherited from MainResponse.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.RepaymentScheduleItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountCreditScheduleResponse extends MainResponse {
    /**
     * Has no default, so it stays null when the reply carries no schedule.
     */
    private List<RepaymentScheduleItem> creditpaymentschedule;
    private Integer page;

    public List<RepaymentScheduleItem> getCreditpaymentschedule() {
        return creditpaymentschedule;
    }

    public Integer getPage() {
        return page;
    }

    public void setCreditpaymentschedule(List<RepaymentScheduleItem> creditpaymentschedule) {
        this.creditpaymentschedule = creditpaymentschedule;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
