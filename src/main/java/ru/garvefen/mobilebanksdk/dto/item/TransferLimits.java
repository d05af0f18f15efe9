/*
 * Holds one integer limit per kind of money movement: transfer, payment or credit repayment.
 * Transfer and repayment limits are further split by source card or account and by target, while
 * payments are split by source only. The object is meant to be read from JSON and passed around
 * through Java serialization. Every value starts at 1, so any limit missing from the incoming JSON
 * stays 1.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped by this class even when it is read with a mapper that would
 * reject them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferLimits implements Serializable {
    /**
     * Each field name reads as action, then source, then target. For example,
     * transferFromCardToAccount is the transfer limit for a card source with an account target,
     * and the NotSpecifiedTarget variants are kept apart from the card and account targets.
     */
    private int transferFromCardToCard = 1;
    private int transferFromCardToAccount = 1;
    private int transferFromCardToNotSpecifiedTarget = 1;
    private int transferFromAccountToAccount = 1;
    private int transferFromAccountToCard = 1;
    private int transferFromAccountToNotSpecifiedTarget = 1;
    /**
     * This is the only limit between loyalty accounts, and it has no card or NotSpecifiedTarget
     * variants.
     */
    private int transferFromLoyaltyAccountToLoyaltyAccount = 1;
    /**
     * Payments vary only by source, so there is one limit for cards and one for accounts.
     */
    private int paymentFromCard = 1;
    private int paymentFromAccount = 1;
    /**
     * The six credit repayment limits mirror the six card and account transfer combinations above,
     * one for one.
     */
    private int creditRepaymentFromCardToCard = 1;
    private int creditRepaymentFromCardToAccount = 1;
    private int creditRepaymentFromCardToNotSpecifiedTarget = 1;
    private int creditRepaymentFromAccountToAccount = 1;
    private int creditRepaymentFromAccountToCard = 1;
    private int creditRepaymentFromAccountToNotSpecifiedTarget = 1;

    /**
     * Getters and setters follow bean naming, which is how Jackson links a JSON property such as
     * creditRepaymentFromAccountToAccount to its field.
     */
    public int getCreditRepaymentFromAccountToAccount() {
        return creditRepaymentFromAccountToAccount;
    }

    public int getCreditRepaymentFromAccountToCard() {
        return creditRepaymentFromAccountToCard;
    }

    public int getCreditRepaymentFromAccountToNotSpecifiedTarget() {
        return creditRepaymentFromAccountToNotSpecifiedTarget;
    }

    public int getCreditRepaymentFromCardToAccount() {
        return creditRepaymentFromCardToAccount;
    }

    public int getCreditRepaymentFromCardToCard() {
        return creditRepaymentFromCardToCard;
    }

    public int getCreditRepaymentFromCardToNotSpecifiedTarget() {
        return creditRepaymentFromCardToNotSpecifiedTarget;
    }

    public int getPaymentFromAccount() {
        return paymentFromAccount;
    }

    public int getPaymentFromCard() {
        return paymentFromCard;
    }

    public int getTransferFromAccountToAccount() {
        return transferFromAccountToAccount;
    }

    public int getTransferFromAccountToCard() {
        return transferFromAccountToCard;
    }

    public int getTransferFromAccountToNotSpecifiedTarget() {
        return transferFromAccountToNotSpecifiedTarget;
    }

    public int getTransferFromCardToAccount() {
        return transferFromCardToAccount;
    }

    public int getTransferFromCardToCard() {
        return transferFromCardToCard;
    }

    public int getTransferFromCardToNotSpecifiedTarget() {
        return transferFromCardToNotSpecifiedTarget;
    }

    public int getTransferFromLoyaltyAccountToLoyaltyAccount() {
        return transferFromLoyaltyAccountToLoyaltyAccount;
    }

    /**
     * Setters store the given value as is, with no range check, so zero or negative limits are
     * kept.
     */
    public void setCreditRepaymentFromAccountToAccount(int creditRepaymentFromAccountToAccount) {
        this.creditRepaymentFromAccountToAccount = creditRepaymentFromAccountToAccount;
    }

    public void setCreditRepaymentFromAccountToCard(int creditRepaymentFromAccountToCard) {
        this.creditRepaymentFromAccountToCard = creditRepaymentFromAccountToCard;
    }

    public void setCreditRepaymentFromAccountToNotSpecifiedTarget(int creditRepaymentFromAccountToNotSpecifiedTarget) {
        this.creditRepaymentFromAccountToNotSpecifiedTarget = creditRepaymentFromAccountToNotSpecifiedTarget;
    }

    public void setCreditRepaymentFromCardToAccount(int creditRepaymentFromCardToAccount) {
        this.creditRepaymentFromCardToAccount = creditRepaymentFromCardToAccount;
    }

    public void setCreditRepaymentFromCardToCard(int creditRepaymentFromCardToCard) {
        this.creditRepaymentFromCardToCard = creditRepaymentFromCardToCard;
    }

    public void setCreditRepaymentFromCardToNotSpecifiedTarget(int creditRepaymentFromCardToNotSpecifiedTarget) {
        this.creditRepaymentFromCardToNotSpecifiedTarget = creditRepaymentFromCardToNotSpecifiedTarget;
    }

    public void setPaymentFromAccount(int paymentFromAccount) {
        this.paymentFromAccount = paymentFromAccount;
    }

    public void setPaymentFromCard(int paymentFromCard) {
        this.paymentFromCard = paymentFromCard;
    }

    public void setTransferFromAccountToAccount(int transferFromAccountToAccount) {
        this.transferFromAccountToAccount = transferFromAccountToAccount;
    }

    public void setTransferFromAccountToCard(int transferFromAccountToCard) {
        this.transferFromAccountToCard = transferFromAccountToCard;
    }

    public void setTransferFromCardToAccount(int transferFromCardToAccount) {
        this.transferFromCardToAccount = transferFromCardToAccount;
    }

    public void setTransferFromCardToCard(int transferFromCardToCard) {
        this.transferFromCardToCard = transferFromCardToCard;
    }

    public void setTransferFromCardToNotSpecifiedTarget(int transferFromCardToNotSpecifiedTarget) {
        this.transferFromCardToNotSpecifiedTarget = transferFromCardToNotSpecifiedTarget;
    }
}
