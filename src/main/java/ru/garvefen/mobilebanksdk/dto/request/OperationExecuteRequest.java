/*
 * Holds the inputs for executing an operation from a source: the source id and funding type, an
 * amount, a confirmation value and a string map of parameters. TransferExecuteRequest extends it
 * with the target and transfer details.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.Map;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;

public class OperationExecuteRequest implements Serializable {

    /**
     * Java serialization uses this declared id instead of one computed from the class structure.
     */
    private static final long serialVersionUID = 2279335642617613829L;

    private String sourceId;
    private FundingSourceType sourceType;
    private Money amountMoney;
    /**
     * Starts as an empty string, not null, so getConfirmVal returns an empty string until a setter
     * changes it.
     */
    private String confirmVal = "";
    private Map<String, String> params;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getSourceId() {
        return sourceId;
    }

    public FundingSourceType getSourceType() {
        return sourceType;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(FundingSourceType sourceType) {
        this.sourceType = sourceType;
    }
}
