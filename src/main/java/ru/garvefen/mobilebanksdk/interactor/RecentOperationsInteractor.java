/*
 * Fetches recent operations from WebService and supplies the operation-type name lists used as
 * request filters. getRecentRequest passes the filter and limit straight through.
 * getRecentSupportedRequest maps each emitted TemplateResponse through a filter that keeps payment
 * templates and only those transfer templates whose user TransferHelper reports as existing. The
 * filter changes the response object it receives instead of building a new one.
 */
package ru.garvefen.mobilebanksdk.interactor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.rest.parameters.OperationTypeParam;

import rx.Observable;

public class RecentOperationsInteractor {

    public static List<String> getRecentPaymentsTypesList(){
        return Collections.singletonList(OperationTypeParam.TYPE_PAYMENT.getName());
    }

    public static List<String> getSupportedRecentTransfersTypesList(){
        return Arrays.asList(OperationTypeParam.TYPE_TRANSFER.getName(),
                OperationTypeParam.TYPE_REPAYMENT.getName());
    }

    public static List<String> getSupportedRecentConversionsTypesList(){
        return Collections.singletonList(OperationTypeParam.TYPE_CONVERSION.getName());
    }

    /**
     * Covers payment, transfer and repayment but not conversion, so a request using this list
     * returns no conversion operations.
     */
    public static List<String> getSupportedRecentTypesList(){
        return Arrays.asList(OperationTypeParam.TYPE_PAYMENT.getName(),
                OperationTypeParam.TYPE_TRANSFER.getName(),
                OperationTypeParam.TYPE_REPAYMENT.getName());
    }

    public static Observable<TemplateResponse> getRecentRequest(List<String> filterTypes, Integer limit){
        return WebService.getRecentOperationsRequest(filterTypes, limit);
    }

    public static Observable<TemplateResponse> getRecentSupportedRequest(List<String> filterTypes, Integer limit){
        // The filter runs on every response the observable emits, after the network result
        // arrives.
        return  getRecentRequest(filterTypes, limit).map(RecentOperationsInteractor::filterUnsupportedRecents);
    }

    /**
     * A null or empty template list is returned untouched. Otherwise any template that is neither
     * an AbstractPaymentTemplate nor an AbstractTransferTemplate is dropped.
     */
    private static TemplateResponse filterUnsupportedRecents(TemplateResponse templateResponse) {
        if (templateResponse.getTemplates() != null && !templateResponse.getTemplates().isEmpty()){
            // Sized to the input list, since the filtered list can only be the same size or
            // smaller.
            List<OperationTemplate> filteredList = new ArrayList<>(templateResponse.getTemplates().size());

            for(OperationTemplate operationTemplate : templateResponse.getTemplates()){
                if (operationTemplate instanceof AbstractPaymentTemplate){
                    filteredList.add(operationTemplate);
                }

                if (operationTemplate instanceof AbstractTransferTemplate){
                    // For example, of three transfer templates where isUserExists is true for one,
                    // only that one survives.
                    if (TransferHelper.isUserExists((AbstractTransferTemplate)operationTemplate)){
                        filteredList.add(operationTemplate);
                    }
                }
            }

            // The response is changed in place and returned, so the emitted object is the same
            // instance the web call produced.
            templateResponse.setTemplates(filteredList);
        }

        return templateResponse;
    }
}
