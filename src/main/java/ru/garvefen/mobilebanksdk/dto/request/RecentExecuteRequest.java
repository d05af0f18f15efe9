/*
 * Holds the inputs for executing a recent operation identified by uid: an amount, dynamic
 * parameters, a transaction reference, a memo, a confirmation value and secure parameters. The
 * string fields start as empty strings, while the Money and both maps start null.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.Map;

import ru.garvefen.mobilebanksdk.helpers.Money;

public class RecentExecuteRequest implements Serializable {

    /**
     * Because of the empty-string defaults, these getters return an empty string rather than null
     * unless a setter is given null.
     */
    private String uid = "";
    private Money amountMoney;
    private Map<String, String> dynamicParameters;
    private String transRef = "";
    private String memo = "";
    private String confirmVal = "";
    /**
     * The secure parameters are kept apart from the dynamic parameters; neither map is created
     * here, so a caller must set one before adding entries.
     */
    private Map<String, String> secureParams;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public Map<String, String> getDynamicParameters() {
        return dynamicParameters;
    }

    public String getMemo() {
        return memo;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public String getTransRef() {
        return transRef;
    }

    public String getUid() {
        return uid;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public void setDynamicParameters(Map<String, String> dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
