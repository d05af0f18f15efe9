/*
 * Adds a transaction id, a business type and a state to the fields inherited from BaseOperation,
 * with unknown JSON properties ignored; the state stays a plain string rather than an enum, so any
 * value the server sends is kept as is.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionInfo extends BaseOperation {

    private static final long serialVersionUID = 407190158691371703L;

    private String tid;
    private ItemType businessType;
    private String transactionState;

    public ItemType getBusinessType() {
        return businessType;
    }

    public String getTid() {
        return tid;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public void setBusinessType(ItemType businessType) {
        this.businessType = businessType;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTransactionState(String transactionState) {
        this.transactionState = transactionState;
    }
}
