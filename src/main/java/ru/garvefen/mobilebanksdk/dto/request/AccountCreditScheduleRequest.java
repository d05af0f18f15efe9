/*
 * Holds the parameters of a credit schedule request, fixed once in the constructor and afterwards
 * only read through getters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * A page of an account's credit repayment schedule; the dates and the page may be null.
 */
public class AccountCreditScheduleRequest implements Serializable {

    private final String account;
    private final String startDate;
    private final String endDate;
    /**
     * A boxed Integer so the page can be left out as null.
     */
    private final Integer page;

    /**
     * Stores the values as given, with no checks; nulls pass straight through to the getters.
     */
    public AccountCreditScheduleRequest(String account, String startDate, String endDate, Integer page) {
        this.account = account;
        this.startDate = startDate;
        this.endDate = endDate;
        this.page = page;
    }

    public String getAccount() {
        return account;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getPage() {
        return page;
    }
}
