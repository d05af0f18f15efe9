/*
 * Builds the request that asks for confirmation strategies for an operation, using public mutable
 * fields. The public constructors gather the data in different ways: from explicit values, from a
 * TransferItem or PaymentService through a shared ParameterizedOperation constructor, or from an
 * OperationCheckRequest. Each constructor then adds the fields specific to its source. ActionType
 * converts to and from JSON as its integer code.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;

public class GetConfirmationStrategiesRequest {
	
	public ActionType actionType;
    public String operationUID;
    /**
     * Defaults to NO_SUB_TYPE so that constructors which take no subtype still carry one; the
     * ParameterizedOperation constructor and the subtype-taking constructor overwrite it.
     */
    public OperationSubtype operationSubtype = OperationSubtype.NO_SUB_TYPE;
    public Money amountMoney;
    public FundingSourceType sourceType;
    public FundingSourceType targetType;
    public String paymentProvider;
    public int flags;
	
    /**
     * Sets only the action type; the other fields keep their defaults of null, 0 or NO_SUB_TYPE.
     */
    public GetConfirmationStrategiesRequest(ActionType actionType) {
		this.actionType = actionType;
	}
    
    public GetConfirmationStrategiesRequest(ActionType actionType, String paymentProvider, Money amountMoney, FundingSourceType sourceType){
        this.actionType = actionType;
        this.amountMoney = amountMoney;
        this.sourceType = sourceType;
        this.paymentProvider = paymentProvider;
    }

	private GetConfirmationStrategiesRequest(ActionType actionType, ParameterizedOperation operation) {
        this.actionType = actionType;
        this.operationUID = operation.getUid();
        // The operation holds the amount and the currency code separately, so the currency is
        // looked up through the shared CapabilitiesManager instance to build the Money value.
        this.amountMoney = new Money(operation.getAmount(), CapabilitiesManager.getInstance().findCurrency(operation.getCurrency()));
        this.operationSubtype = operation.getOperationSubtype();
        this.sourceType = operation.getSourceType();
    }

    /**
     * Copies the amount and the source and target types from the check request; operationUID stays
     * null, and subtype stays NO_SUB_TYPE unless the calling constructor sets it.
     */
    private GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operation) {
        this.actionType = actionType;
        this.amountMoney = operation.getAmountMoney();
        this.sourceType = operation.getSourceType();
        this.targetType = operation.getTargetType();
    }
    
    public GetConfirmationStrategiesRequest(ActionType actionType, TransferItem transferItem) {
    	// The cast selects the private ParameterizedOperation constructor; without it, the call
    	// would name this constructor itself.
    	this(actionType, (ParameterizedOperation) transferItem);
    	this.targetType = transferItem.getTargetType();
    	this.flags = transferItem.getFlags();
    }
    
    public GetConfirmationStrategiesRequest(ActionType actionType, PaymentService paymentService) {
        this(actionType, (ParameterizedOperation)paymentService);
        this.paymentProvider = paymentService.getPid();
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operationCheckRequest, OperationSubtype operationSubtype, int flags) {
        this(actionType, operationCheckRequest);
        this.operationSubtype = operationSubtype;
        this.flags = flags;
    }

    public GetConfirmationStrategiesRequest(ActionType actionType, OperationCheckRequest operationCheckRequest, String pid) {
        this(actionType, operationCheckRequest);
        this.paymentProvider = pid;
    }

    public enum ActionType {
		PAYMENT(0),
		TRANSFER(1),
		REPAYMENT(2),
		CONVERSION(3),
		TEMPLATE(4),
		RECENT(5),
		OPEN_ACCOUNT(6),
        CARD_OPERATION(7);
		
        private int type;

        private ActionType(int type) {
            this.type = type;
        }

        /**
         * Finds the constant whose code matches by scanning values(); an unknown code such as 9
         * gives null rather than an exception.
         */
        @JsonCreator
        public static ActionType fromInt(int id) {
            for (ActionType actionType : values()) {
                if (actionType.toInt() == id) {
                    return actionType;
                }
            }
            return null;
        }

        /**
         * Serialized as its integer code, so TRANSFER is written as 1.
         */
        @JsonValue
        public int toInt() {
            return type;
        }
	}
}
