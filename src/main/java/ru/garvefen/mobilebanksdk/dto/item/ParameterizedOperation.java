/*
 * Base for operations that carry a typed list of parameters, picked at deserialization by a "type"
 * property: transfer builds a TransferItem, payment a PaymentService and repayment a
 * RepaymentItem. Each subclass supplies getParams with its own element type T, while this class
 * keeps the shared uid, name, funding source id and type, and subtype. Properties the target class
 * does not know are dropped.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        // the names come from the constants below, so changing a constant changes what is matched
        // and written on the wire.
        @JsonSubTypes.Type(name = ParameterizedOperation.TYPE_TRANSFER, value = TransferItem.class),
        @JsonSubTypes.Type(name = ParameterizedOperation.TYPE_PAYMENT, value = PaymentService.class),
        @JsonSubTypes.Type(name = ParameterizedOperation.TYPE_REPAYMENT, value = RepaymentItem.class)
})
abstract public class ParameterizedOperation<T> extends BaseOperation {

    public static final String TYPE_TRANSFER = "transfer";
    public static final String TYPE_PAYMENT = "payment";
    public static final String TYPE_REPAYMENT = "repayment";

    private String uid;
    private String name;
    private String sourceId;
    private FundingSourceType sourceType;
    private OperationSubtype operationSubtype;

    public String getName() {
        return name;
    }

    public OperationSubtype getOperationSubtype() {
        return operationSubtype;
    }

    // each subclass decides where this list comes from and fixes its element type T.
    public abstract List<T> getParams();

    public String getSourceId() {
        return sourceId;
    }

    public FundingSourceType getSourceType() {
        return sourceType;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationSubtype(OperationSubtype operationSubtype) {
        this.operationSubtype = operationSubtype;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(FundingSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
