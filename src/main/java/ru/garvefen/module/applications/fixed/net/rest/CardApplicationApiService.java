/*
 * Declares the card requests this module can make; each method takes a ModulesV1_0Head, and most
 * also take a body from the dto.item package. Two implementations are provided: one answers
 * locally with fixed data, the other forwards to WebApiService, so callers should depend only on
 * this interface. Every method declares throws Exception, so callers must handle failures from
 * either implementation.
 */
package ru.garvefen.module.applications.fixed.net.rest;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.OptionMADResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyCollectionDateResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyLiabilityCBSAccountNumberResponse;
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

public interface CardApplicationApiService {

    /**
     * The five delivery requests, this one and the ones below taking the same type, all send
     * DeliveryCardBody, so each carries a DeliveryMethod and a branch.
     */
    ModulesV1_0Response executeCardReIssue(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception;

    ModulesV1_0Response executeCardReplacement(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception;

    ModulesV1_0Response executeCardRenewal(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception;

    /**
     * Stopping renewal needs only a card and a comment, so it takes a plain CommentBody.
     */
    ModulesV1_0Response executeStopCardRenewal(ModulesV1_0Head modulesV1_0Head, CommentBody body) throws Exception;

    ModulesV1_0Response executeSupplementaryCard(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception;

    ModulesV1_0Response executeCreateDispute(ModulesV1_0Head modulesV1_0Head, TransactionBody body) throws Exception;

    /**
     * The limit travels as a BigDecimal inside ChangeCreditLimitBody.
     */
    ModulesV1_0Response executeChangeCreditLimit(ModulesV1_0Head modulesV1_0Head, ChangeCreditLimitBody body) throws Exception;

    ModulesV1_0Response executePinMailerRePrinting(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception;

    ModulesV1_0Response executeChangeBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeBillingAddressBody body) throws Exception;

    ModulesV1_0Response executeChangeEBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeEBillingAddressBody body) throws Exception;

    ModulesV1_0Response executeInstallmentPlanForTransaction(ModulesV1_0Head modulesV1_0Head, ConvertInstallmentPlanBody body) throws Exception;

    ModulesV1_0Response executeChangeMAD(ModulesV1_0Head modulesV1_0Head, ChangeMADBody body) throws Exception;

    /**
     * Like the two reason lookups below, this method takes only the head and returns its own
     * response type instead of ModulesV1_0Response.
     */
    OptionMADResponse executeOptionsMAD(ModulesV1_0Head modulesV1_0Head) throws Exception;

    ModulesV1_0Response executeModifyCollectionDate(ModulesV1_0Head modulesV1_0Head, ModifyCollectionDateBody body) throws Exception;

    /**
     * Looks up reason strings; executeModifyCollectionDate's body has a matching collectionReason
     * field.
     */
    ReasonModifyCollectionDateResponse executeReasonModifyCollectionDate(ModulesV1_0Head modulesV1_0Head) throws Exception;

    ModulesV1_0Response executeModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head, ModifyLiabilityCBSAccountNumberBody body) throws Exception;

    /**
     * Reason lookup for the liability account change; it takes only the head.
     */
    ReasonModifyLiabilityCBSAccountNumberResponse executeReasonModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head) throws Exception;
}
