/*
 * Simulates the bank's operation endpoints in-process. Each method either reads or changes the
 * shared FakeWebServiceStorage singleton, or parses a fixed JSON body through DtoObjectMapper, and
 * returns a response DTO marked as successful. The execute methods check the confirmation value
 * first, then record the operation in storage, then return a canned success body. Recent
 * operations and templates are read back from that same storage, so their results depend on
 * earlier calls made in the same process. A parse failure is printed and yields null instead of an
 * exception.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

/**
 *
 * fake operation service.
 *
 */

public class FakeOperationService {
    public FakeOperationService() {
    }

    /**
     * Shared instance created on the first getInstance call. The class keeps no instance state of
     * its own, so an object built with the public constructor behaves the same as this one.
     */
    private static FakeOperationService instance;

    public static FakeOperationService getInstance() {
        if (instance == null) {
            instance = new FakeOperationService();
        }
        return instance;
    }

    /**
     * Filtering by ids is left to storage. The resulting list is wrapped in a response already
     * flagged as successful.
     */
    public TemplateResponse getRecentOperations(List<String> ids, Integer itemsCount) {
        TemplateResponse templateResponse = new TemplateResponse();

        templateResponse.setTemplates(FakeWebServiceStorage.getInstance().recentOperations(ids));

        FakeHelper.setSuccess(templateResponse);

        return templateResponse;
    }

    public RecentOperationResponse getRecentOperation(final String id) {
        RecentOperationResponse recentOperationsResponse = new RecentOperationResponse();
        // Scans the list that storage returns for a null id filter and keeps the first template
        // whose uid equals id. If nothing matches, operation stays unset, yet the response is
        // still marked successful.
        for (OperationTemplate template: FakeWebServiceStorage.getInstance().recentOperations(null)) {
            if (template.getUid().equals(id)) {
                recentOperationsResponse.operation = template;
                break;
            }
        }
        FakeHelper.setSuccess(recentOperationsResponse);

        return recentOperationsResponse;
    }

    public MainResponse deleteRecent(final String recentId) {
        FakeWebServiceStorage.getInstance().deleteRecent(recentId);
        return FakeHelper.newCommonResponse();
    }

    public PaymentCheckResponse checkPayment() {

        // The check takes no input and always parses the stored success body. If that parse throws
        // IOException, the method returns null.
        String json = FakeJsonStore.JSON_CHECK_PAYMENT_SUCCESS;
        PaymentCheckResponse paymentCheckResponse = null;

        try {
            paymentCheckResponse = DtoObjectMapper.create().readValue(json, PaymentCheckResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return paymentCheckResponse;
    }

    public CommonExecuteResponse executeRecent(final RecentExecuteRequest request){

        String confirmVal = request.confirmVal;
        // Only the exact string "012345" passes. Calling equals on the literal means a null
        // confirmVal is simply rejected. A rejected call returns before storage is touched, so it
        // leaves no record behind.
        if (!"012345".equals(confirmVal)) {
            return FakeHelper.newInvalidPassCommonExecuteResponse();
        }

        // Storage is updated before the response is parsed. If parsing fails, the operation stays
        // recorded even though the caller receives null.
        FakeWebServiceStorage.getInstance().executeRecent(request.uid, request.amountMoney, request.transRef);

        String json = FakeJsonStore.JSON_EXECUTE_PAYMENT_SUCCESS;
        CommonExecuteResponse executeResponse = null;

        try {
            executeResponse = DtoObjectMapper.create().readValue(json, CommonExecuteResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return executeResponse;

    }

    public CommonExecuteResponse executeTransfer(final TransferExecuteRequest request) {
        String confirmVal = request.getConfirmVal();

        if (!"012345".equals(confirmVal)) {
            return FakeHelper.newInvalidPassCommonExecuteResponse();
        }

        // Turns the free-form params map into TransferParameterRecord objects, one per entry, in
        // the map's iteration order. For example, {"phone":"123"} becomes a single record with id
        // "phone" and value "123". A null map yields an empty list.
        Map<String, String> map = request.getParams();
        List<TransferParameterRecord> records = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> sResponse : map.entrySet()) {
                TransferParameterRecord trec = new TransferParameterRecord();
                trec.setId(sResponse.getKey());
                trec.setValue(sResponse.getValue());
                records.add(trec);
            }
        }

        // All request fields and the converted records go to storage unchanged.
        FakeWebServiceStorage.getInstance().executeTransfer(request.getAmountMoney(), request.getSourceId(),
                request.getSourceType(), request.getOperationSubtype(), request.getTargetId(), request.getTargetType(),
                request.getTransRef(), request.getFlags(), request.getFullName(), request.getMemo(), records);


        String json = FakeJsonStore.JSON_EXECUTE_PAYMENT_SUCCESS;
        CommonExecuteResponse executeResponse = null;

        try {
            // If readValue throws, the setSaveTemplateAllowed step below is skipped along with it,
            // and the method returns null.
            executeResponse = DtoObjectMapper.create().readValue(json, CommonExecuteResponse.class);
            // the transfer just recorded may be saved as a template (saveTemplate takes the last one)
            executeResponse.setSaveTemplateAllowed(true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return executeResponse;
    }

    public CommonExecuteResponse executeRepayment(final TransferExecuteRequest request){
        String confirmVal = request.getConfirmVal();
        if (!"012345".equals(confirmVal)) {
            return FakeHelper.newInvalidPassCommonExecuteResponse();
        }

        // Unlike executeTransfer, a repayment passes no operation subtype and no parameter records
        // to storage.
        FakeWebServiceStorage.getInstance().executeRepayment(request.getAmountMoney(), request.getSourceId(),
                request.getSourceType(), request.getTargetId(), request.getTargetType(),
                request.getTransRef(), request.getFlags(), request.getFullName(), request.getMemo());

        String json = FakeJsonStore.JSON_EXECUTE_PAYMENT_SUCCESS;
        CommonExecuteResponse executeResponse = null;

        try {
            executeResponse = DtoObjectMapper.create().readValue(json, CommonExecuteResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return executeResponse;
    }

    /**
     * The caption and default flag are handed to storage as given. The reply is a generic common
     * response built without looking at what storage did.
     */
    public MainResponse saveTemplate(final String recent, final String templateCaption, final boolean defaultTemplate) {
        FakeWebServiceStorage.getInstance().saveTemplate(recent, templateCaption, defaultTemplate);
        return FakeHelper.newCommonResponse();
    }

    public TemplateResponse getTemplates() {
        TemplateResponse templateResponse = new TemplateResponse();

        // Both filters are null. The full template list is returned with success set.
        List<OperationTemplate> list = FakeWebServiceStorage.getInstance().getTemplates(null, null);

        templateResponse.setTemplates(list);

        FakeHelper.setSuccess(templateResponse);

        return templateResponse;
    }

    public MainResponse deleteTemplate(final String id) {
        FakeWebServiceStorage.getInstance().deleteTemplate(id);
        return FakeHelper.newCommonResponse();
    }

    public MainResponse changeTemplate(final String id, final String name) {
        FakeWebServiceStorage.getInstance().changeTemplate(id, name);
        return FakeHelper.newCommonResponse();
    }

    /**
     * The request is not read. Every call gets a fresh response marked successful.
     */
    public OperationCompleteResponse operationComplete(OperationCompleteRequest operationCompleteRequest) {
        OperationCompleteResponse operationResponse = new OperationCompleteResponse();
        FakeHelper.setSuccess(operationResponse);
        return operationResponse;
    }

    public CheckStatusResponse checkStatus(final String operationId) {
        // Every operationId gets the same COMPLETED, non-cancellable status. The status carries
        // the constant id "1", not the id that was asked about.
        String json = "{\"operationStatus\":{\"type\":\"COMPLETED\",\"id\":\"1\",\"cancellable\":false,\"timestamp\":\"20161130111054\"}}";
        CheckStatusResponse executeResponse = null;

        try {
            executeResponse = DtoObjectMapper.create().readValue(json, CheckStatusResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return executeResponse;
    }

    public CancelOperationResponse cancelOperation(final String operationId) {
        // The cancel reply is fixed no matter which operationId is given. It reports result 0 and
        // a CANCELLED status with id "3". It does not change any entry in storage.
        String json = "{\"result\": 0,\"operationStatus\":{\"type\":\"CANCELLED\",\"id\":\"3\",\"cancellable\":false,\"timestamp\":\"20161130111054\"},\"success\":true}";
        CancelOperationResponse cancelResponse = null;

        try {
            cancelResponse = DtoObjectMapper.create().readValue(json, CancelOperationResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cancelResponse;
    }
}
