/*
 * Carries the inputs of an operation check: source and target ids with their funding source types,
 * an amount, the chosen confirmation strategy, and two string maps, one for secure parameters and
 * one for other parameters. GetConfirmationStrategiesRequest reads the amount and both funding
 * types from it when it builds its own request.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest.ConfirmationStrategy;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;

/**
 * Java serialization of an instance succeeds only if the Money, ConfirmationStrategy and map
 * objects it holds can be serialized too; with no serialVersionUID declared, the id is computed
 * from the class structure.
 */
public class OperationCheckRequest implements Serializable {

    private String sourceId;
    private String targetId;
    private FundingSourceType sourceType;
    private FundingSourceType targetType;
    private Money amountMoney;
    private ConfirmationStrategy confirmationStrategy;
    /**
     * Neither map is created here, so both start null and callers reading them must handle null.
     */
    private Map<String, String> secureParams;
    private Map<String, String> params;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public ConfirmationStrategy getConfirmationStrategy() {
        return confirmationStrategy;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public String getSourceId() {
        return sourceId;
    }

    public FundingSourceType getSourceType() {
        return sourceType;
    }

    public String getTargetId() {
        return targetId;
    }

    public FundingSourceType getTargetType() {
        return targetType;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setConfirmationStrategy(ConfirmationStrategy confirmationStrategy) {
        this.confirmationStrategy = confirmationStrategy;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(FundingSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(FundingSourceType targetType) {
        this.targetType = targetType;
    }

}
