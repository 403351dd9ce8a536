/*
 * Forwards each CardApplicationApiService call to WebApiService.executeModules1_0, passing the
 * expected response class so the result comes back with that type. The fourteen action methods
 * share one identical body: each sends the caller's head and body unchanged and expects a
 * ModulesV1_0Response. The three lookup methods instead send the header that
 * createAdditionalMethodHeader("settings") returns for the caller's head, with a null body. The
 * class holds no fields and catches nothing, so any exception from the call propagates through
 * throws Exception.
 */
package ru.garvefen.module.applications.fixed.net.rest;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.OptionMADResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyCollectionDateResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyLiabilityCBSAccountNumberResponse;
import ru.garvefen.mobilebanksdk.net.rest.WebApiService;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeBillingAddressBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeCreditLimitBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeEBillingAddressBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeMADBody;
import ru.garvefen.module.applications.fixed.net.dto.item.CommentBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ConvertInstallmentPlanBody;
import ru.garvefen.module.applications.fixed.net.dto.item.DeliveryCardBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyCollectionDateBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyLiabilityCBSAccountNumberBody;
import ru.garvefen.module.applications.fixed.net.dto.item.TransactionBody;

public class WebCardApplicationApiService implements CardApplicationApiService {

    /**
     * The head must already identify the request, because this method adds nothing to it before
     * sending.
     */
    @Override
    public ModulesV1_0Response executeCardReIssue(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        // Passing ModulesV1_0Response.class fixes the type that executeModules1_0 returns here.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeCardReplacement(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeStopCardRenewal(ModulesV1_0Head modulesV1_0Head, CommentBody body) throws Exception {
        // Only a CommentBody is sent for stopping renewal, so no delivery data goes with this
        // request.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeCardRenewal(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeSupplementaryCard(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeCreateDispute(ModulesV1_0Head modulesV1_0Head, TransactionBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeChangeCreditLimit(ModulesV1_0Head modulesV1_0Head, ChangeCreditLimitBody body) throws Exception {
        // The BigDecimal limit is sent as it stands inside the body object, with no rounding or
        // checks here.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executePinMailerRePrinting(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeInstallmentPlanForTransaction(ModulesV1_0Head modulesV1_0Head,
                                                                    ConvertInstallmentPlanBody body) throws Exception {
        // The installment number goes out together with the inherited transaction, comment and
        // card fields.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeChangeMAD(ModulesV1_0Head modulesV1_0Head, ChangeMADBody body) throws Exception {
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public OptionMADResponse executeOptionsMAD(ModulesV1_0Head modulesV1_0Head) throws Exception {
        // A null body is passed, and the caller's head is not sent as it is; the header built from
        // it with "settings" goes in its place.
        return WebApiService.executeModules1_0(
                OptionMADResponse.class, modulesV1_0Head.createAdditionalMethodHeader("settings"), null);
    }

    @Override
    public ModulesV1_0Response executeModifyCollectionDate(ModulesV1_0Head modulesV1_0Head, ModifyCollectionDateBody body) throws Exception {
        // The collection date string is sent without being parsed or checked.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ReasonModifyCollectionDateResponse executeReasonModifyCollectionDate(ModulesV1_0Head modulesV1_0Head) throws Exception {
        // Same settings-header call as executeOptionsMAD; only the expected response class
        // differs.
        return WebApiService.executeModules1_0(
                ReasonModifyCollectionDateResponse.class, modulesV1_0Head.createAdditionalMethodHeader("settings"), null);
    }

    @Override
    public ModulesV1_0Response executeModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head, ModifyLiabilityCBSAccountNumberBody body) throws Exception {
        // The liability account number and reason are sent as given, with no checks here.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ReasonModifyLiabilityCBSAccountNumberResponse executeReasonModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head) throws Exception {
        // The third settings lookup; the response class alone sets it apart from the other two.
        return WebApiService.executeModules1_0(
                ReasonModifyLiabilityCBSAccountNumberResponse.class, modulesV1_0Head.createAdditionalMethodHeader("settings"), null);
    }

    @Override
    public ModulesV1_0Response executeChangeBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeBillingAddressBody body) throws Exception {
        // The billing address change sends a direct CardBody subclass, which has no comment field.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

    @Override
    public ModulesV1_0Response executeChangeEBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeEBillingAddressBody body) throws Exception {
        // The email change uses the same pass-through call as every other action method.
        return WebApiService.executeModules1_0(ModulesV1_0Response.class, modulesV1_0Head, body);
    }

}
