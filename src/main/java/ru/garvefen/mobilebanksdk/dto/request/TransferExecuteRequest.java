/*
 * Extends OperationExecuteRequest with the target side of a transfer: the target id and funding
 * type, a transaction reference, memo, full name, secure parameters, flags and an operation
 * subtype. The source, amount, confirmation value and plain params come from the parent.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

public class TransferExecuteRequest extends OperationExecuteRequest implements Serializable {

    private String targetId;
    private FundingSourceType targetType;
    private String transRef;
    private String memo;
    private String fullName;
    /**
     * The secure parameters live here, while the parent holds only plain params; both maps start
     * null.
     */
    private Map<String, String> secureParams;
    /**
     * A primitive int, so an unset value is 0 and cannot be told apart from an explicit 0.
     */
    private int flags;
    /**
     * Defaults to NO_SUB_TYPE, as GetConfirmationStrategiesRequest does, so a transfer with no
     * subtype still carries a non-null one unless setOperationSubtype is given null.
     */
    private OperationSubtype operationSubtype = OperationSubtype.NO_SUB_TYPE;

    public int getFlags() {
        return flags;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMemo() {
        return memo;
    }

    public OperationSubtype getOperationSubtype() {
        return operationSubtype;
    }

    public Map<String, String> getSecureParams() {
        return secureParams;
    }

    public String getTargetId() {
        return targetId;
    }

    public FundingSourceType getTargetType() {
        return targetType;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOperationSubtype(OperationSubtype operationSubtype) {
        this.operationSubtype = operationSubtype;
    }

    public void setSecureParams(Map<String, String> secureParams) {
        this.secureParams = secureParams;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(FundingSourceType targetType) {
        this.targetType = targetType;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }
}
