/*
 * Holds one row of a repayment schedule as read from JSON: a row number, a timestamp kept as raw
 * text, the repayment period and five money amounts. Unknown JSON properties are ignored, so extra
 * server fields do not break parsing.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RepaymentScheduleItem implements Serializable {

    /**
     * int fields default to 0 when absent from the JSON, so a missing number or repaymentPeriod
     * cannot be told apart from an explicit 0.
     */
    private int number;
    /**
     * the timestamp is stored unparsed; callers must parse it themselves.
     */
    private String timestamp;
    /**
     * amounts are BigDecimal so decimal money values keep their exact digits; each stays null when
     * its property is absent.
     */
    private BigDecimal percentsAmount;
    private BigDecimal mainDebtAmount;
    private BigDecimal fullPaymentAmount;
    private BigDecimal balanceInAmount;
    private BigDecimal balanceOutAmount;
    private int repaymentPeriod;

    public BigDecimal getBalanceInAmount() {
        return balanceInAmount;
    }

    public BigDecimal getBalanceOutAmount() {
        return balanceOutAmount;
    }

    public BigDecimal getFullPaymentAmount() {
        return fullPaymentAmount;
    }

    public BigDecimal getMainDebtAmount() {
        return mainDebtAmount;
    }

    public int getNumber() {
        return number;
    }

    public BigDecimal getPercentsAmount() {
        return percentsAmount;
    }

    public int getRepaymentPeriod() {
        return repaymentPeriod;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setBalanceInAmount(BigDecimal balanceInAmount) {
        this.balanceInAmount = balanceInAmount;
    }

    public void setBalanceOutAmount(BigDecimal balanceOutAmount) {
        this.balanceOutAmount = balanceOutAmount;
    }

    public void setFullPaymentAmount(BigDecimal fullPaymentAmount) {
        this.fullPaymentAmount = fullPaymentAmount;
    }

    public void setMainDebtAmount(BigDecimal mainDebtAmount) {
        this.mainDebtAmount = mainDebtAmount;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPercentsAmount(BigDecimal percentsAmount) {
        this.percentsAmount = percentsAmount;
    }

    public void setRepaymentPeriod(int repaymentPeriod) {
        this.repaymentPeriod = repaymentPeriod;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
