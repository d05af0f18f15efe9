/*
 * Simulates the operation, payment and template endpoints, with getInstance lazily creating one
 * shared instance. Read-only calls parse fixed JSON, either inline or from FakeServiceResponses,
 * with the DtoMapper mapper, and print the stack trace and return null if parsing fails. Calls
 * that change data forward to the FakeWebService singleton and reply with a MainResponse from
 * ResponseUtils. The three execute methods first require the confirmation value "012345" and
 * return ResponseUtils' wrong-confirm response otherwise. Only after that check passes do they
 * record the operation and return the shared authResponse.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;

public class FakeOperationService {
    
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static FakeOperationService instance;
    
    public static FakeOperationService getInstance() {
        if (instance == null) {
            instance = new FakeOperationService();
        }
        return instance;
    }
    
    /**
     * operationId is not read, so every call parses the same CANCELLED, non-cancellable status.
     */
    public CancelOperationResponse getCancelOperation(String operationId) {
        String json =
                "{\"result\": 0," +
                        "\"operationStatus\":{\"type\":\"CANCELLED\",\"id\":\"3\",\"cancellable\":false,\"timestamp\":\"20161130111054\"}," +
                        "\"success\":true}";

        try {
            ObjectMapper om = DtoMapper.create();
            CancelOperationResponse cancelOperationResponse = om.readValue(json, CancelOperationResponse.class);
            return cancelOperationResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The rename itself happens in FakeWebService, and the reply is a plain MainResponse.
     */
    public MainResponse storeOperation(String operationId, String name) {
        FakeWebService.getInstance().renameOperation(operationId, name);
        return ResponseUtils.createMainResponse();
    }

    /**
     * Reuses FakeServiceResponses.transferResponse, so every check returns the same content.
     */
    public PaymentCheckResponse getPaymentCheck() {
        try {
            ObjectMapper om = DtoMapper.create();
            PaymentCheckResponse paymentCheckResponse = om.readValue(FakeServiceResponses.transferResponse, PaymentCheckResponse.class);
            return paymentCheckResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * operationId is not read. The fixed JSON holds only an operationStatus of COMPLETED, with no
     * result or success field.
     */
    public CheckStatusResponse getCheckStatus(String operationId) {
        String json =
                "{\"operationStatus\":{\"type\":\"COMPLETED\",\"id\":\"1\",\"cancellable\":false,\"timestamp\":\"20161130111054\"}}";

        try {
            ObjectMapper om = DtoMapper.create();
            CheckStatusResponse checkStatusResponse = om.readValue(json, CheckStatusResponse.class);
            return checkStatusResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the operation with this id from FakeWebService.
     */
    public MainResponse storeOperationId(String operationId) {
        FakeWebService.getInstance().removeOperation(operationId);
        return ResponseUtils.createMainResponse();
    }

    /**
     * Passes operationId to FakeWebService as the template uid to remove.
     */
    public MainResponse storeOperationTwo(String operationId) {
        FakeWebService.getInstance().removeTemplateUid(operationId);
        return ResponseUtils.createMainResponse();
    }

    public CommonExecuteResponse executeRecentPayment(RecentExecuteRequest request) {
        // Only the fixed test confirmation value is accepted
        if (!"012345".equals(request.getConfirmVal())) {
            return ResponseUtils.createWrongConfirmResponse();
        }
        // Reached only after the confirmation check passes, so a wrong value leaves FakeWebService
        // unchanged. The reply is the same authResponse whatever operation was repeated.
        FakeWebService.getInstance().repeatOperation(
                request.getUid(),
                request.getAmountMoney(),
                request.getTransRef());

        try {
            ObjectMapper om = DtoMapper.create();
            CommonExecuteResponse commonExecuteResponse = om.readValue(FakeServiceResponses.authResponse, CommonExecuteResponse.class);
            return commonExecuteResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies the same confirmation gate as executeRecentPayment. On success, nine request fields
     * are passed to FakeWebService.addRepayment.
     */
    public CommonExecuteResponse executeTransfer(
            TransferExecuteRequest request) {
        if (!"012345".equals(request.getConfirmVal())) {
            return ResponseUtils.createWrongConfirmResponse();
        }
        FakeWebService.getInstance().addRepayment(
                request.getAmountMoney(),
                request.getSourceId(),
                request.getSourceType(),
                request.getTargetId(),
                request.getTargetType(),
                request.getTransRef(),
                request.getFlags(),
                request.getFullName(),
                request.getMemo());

        try {
            ObjectMapper om = DtoMapper.create();
            CommonExecuteResponse commonExecuteResponse = om.readValue(FakeServiceResponses.authResponse, CommonExecuteResponse.class);
            return commonExecuteResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public CommonExecuteResponse executeTransferWithParams(
            TransferExecuteRequest request) {
        if (!"012345".equals(request.getConfirmVal())) {
            return ResponseUtils.createWrongConfirmResponse();
        }
        // Flattens the params map into KeyValueItem2 entries in the map's iteration order. A null
        // map yields an empty list rather than null; for example, {"acc": "42"} becomes one item
        // with id acc and value 42.
        Map<String,String> params = request.getParams();
        List<KeyValueItem2> values = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                KeyValueItem2 item2 = new KeyValueItem2();
                item2.setId(entry.getKey());
                item2.setValue(entry.getValue());
                values.add(item2);
            }
        }
        // Unlike executeTransfer, this records through addTransfer and also passes the operation
        // subtype and the converted values.
        FakeWebService.getInstance().addTransfer(
                request.getAmountMoney(),
                request.getSourceId(),
                request.getSourceType(),
                request.getOperationSubtype(),
                request.getTargetId(),
                request.getTargetType(),
                request.getTransRef(),
                request.getFlags(),
                request.getFullName(),
                request.getMemo(),
                values);

        try {
            ObjectMapper om = DtoMapper.create();
            CommonExecuteResponse commonExecuteResponse = om.readValue(FakeServiceResponses.authResponse, CommonExecuteResponse.class);
            return commonExecuteResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * maxCount is not used, and filtering by operationTypes is left to
     * FakeWebService.filterOperationsByType.
     */
    public TemplateResponse getTemplates(List<String> operationTypes, Integer maxCount) {
        TemplateResponse response = new TemplateResponse();
        response.setTemplates(FakeWebService.getInstance().filterOperationsByType(
                operationTypes
        ));
        ResponseUtils.fillResponse(response);
        return response;
    }

    public TemplateResponse getAllTemplates() {
        TemplateResponse response = new TemplateResponse();
        // Both filter arguments are null here, and what that selects is decided inside
        // FakeWebService.getTemplates.
        response.setTemplates(FakeWebService.getInstance().getTemplates(null, null));
        ResponseUtils.fillResponse(response);
        return response;
    }
    
    /**
     * The request is not read, and the reply is an empty response completed by fillResponse.
     */
    public OperationCompleteResponse completeOperation(OperationCompleteRequest request) {
        OperationCompleteResponse response = new OperationCompleteResponse();
        ResponseUtils.fillResponse(response);
        return response;
    }

    public MainResponse updateOperation(
            String uid,
            String name,
            boolean add) {
        // uid, name and the add flag go unchanged to finishPendingTemplate.
        FakeWebService.getInstance().finishPendingTemplate(uid, name, add);
        return ResponseUtils.createMainResponse();
    }
}
