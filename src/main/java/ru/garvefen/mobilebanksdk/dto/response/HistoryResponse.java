/*
 * Holds one page of transaction history and defines the string values of a transaction state
 * filter.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;

public class HistoryResponse extends MainResponse {
    private List<TransactionInfo> history;
    /**
     * A primitive int, so a missing page reads as 0.
     */
    private int page;

    public List<TransactionInfo> getHistory() {
        return history;
    }

    public int getPage() {
        return page;
    }

    public void setHistory(List<TransactionInfo> history) {
        this.history = history;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Kept only in source, so it cannot be read by reflection at runtime. Its constants act as a
     * namespace for the state strings "all", "hold" and "processed".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionState {

        String ALL = "all";
        String HOLD = "hold";
        String PROCESSED = "processed";
    }
}
