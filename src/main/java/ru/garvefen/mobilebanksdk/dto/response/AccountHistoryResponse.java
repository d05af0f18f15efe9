/*
 * Holds one page of account transaction history: the transaction list plus the page number, next
 * to the inherited result and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;

public class AccountHistoryResponse extends MainResponse {
    private List<TransactionInfo> history;
    /**
     * A primitive int, so a reply without a page number reads as 0, not null.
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
}
