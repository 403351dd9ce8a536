/*
 * Answers every CardApplicationApiService call locally and never reads the head or the body. Each
 * method logs its own name at debug level under TAG, builds a response, and returns whatever
 * FakeApiService.delay gives back for that response, passing the value 500. Action calls get a
 * new, empty ModulesV1_0Response. The three lookup calls get fixed lists: three amount strings for
 * the MAD options and four numbered reason strings for each reason lookup. The class keeps no
 * state besides TAG.
 */
package ru.garvefen.module.applications.fixed.net.rest;

import android.util.Log;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.OptionMADResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyCollectionDateResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyLiabilityCBSAccountNumberResponse;
import ru.garvefen.mobilebanksdk.net.rest.FakeApiService;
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

public class FakeCardApplicationApiService implements CardApplicationApiService {

    /**
     * Used both as the Log.d tag and as the first argument to FakeApiService.delay in every
     * method.
     */
    private static String TAG = "FakeCardApplApiService";

    @Override
    public ModulesV1_0Response executeCardReIssue(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        // Only the method name is logged; the card number and the other body fields are not
        // written to the log.
        Log.d(TAG, "executeCardReIssue");
        // A fresh empty response is built on every call, so a caller that changes it cannot affect
        // later results; the 500 is passed to delay unchanged.
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeCardReplacement(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        Log.d(TAG, "executeCardReplacement");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    /**
     * Same pattern as the other actions; the CommentBody is ignored here as well.
     */
    @Override
    public ModulesV1_0Response executeStopCardRenewal(ModulesV1_0Head modulesV1_0Head, CommentBody body) throws Exception {
        Log.d(TAG, "executeStopCardRenewal");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeCardRenewal(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        Log.d(TAG, "executeCardRenewal");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeSupplementaryCard(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        Log.d(TAG, "executeSupplementaryCard");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeCreateDispute(ModulesV1_0Head modulesV1_0Head, TransactionBody body) throws Exception {
        // The transaction in the body is not checked, so any value takes the same path.
        Log.d(TAG, "executeCreateDispute");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeChangeCreditLimit(ModulesV1_0Head modulesV1_0Head, ChangeCreditLimitBody body) throws Exception {
        // No check is made on the limit; zero, negative or null limits all lead to the same empty
        // response being handed to delay.
        Log.d(TAG, "executeChangeCreditLimit");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executePinMailerRePrinting(ModulesV1_0Head modulesV1_0Head, DeliveryCardBody body) throws Exception {
        Log.d(TAG, "executePinMailerRePrinting");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeChangeBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeBillingAddressBody body) throws Exception {
        Log.d(TAG, "executeChangeBillingAddress");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeChangeEBillingAddress(ModulesV1_0Head modulesV1_0Head, ChangeEBillingAddressBody body) throws Exception {
        Log.d(TAG, "executeChangeEBillingAddress");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeInstallmentPlanForTransaction(ModulesV1_0Head modulesV1_0Head, ConvertInstallmentPlanBody body) throws Exception {
        // The installment number is not checked, so zero or negative values take the same path as
        // any other.
        Log.d(TAG, "executeInstallmentPlanForTransaction");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ModulesV1_0Response executeChangeMAD(ModulesV1_0Head modulesV1_0Head, ChangeMADBody body) throws Exception {
        Log.d(TAG, "executeChangeMAD");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public OptionMADResponse executeOptionsMAD(ModulesV1_0Head modulesV1_0Head) throws Exception {
        Log.d(TAG, "executeOptionsMAD");
        // Builds a response whose madAmounts list holds three fixed percentage strings, in the
        // order 5%, 10%, 15%.
        OptionMADResponse response = new OptionMADResponse();
        // The capacity of 3 matches the three adds below; it only sizes the list and does not cap
        // it.
        List<String> amounts = new ArrayList<>(3);
        amounts.add("5%");
        amounts.add("10%");
        amounts.add("15%");
        // The list is set before delay is called, so the returned value already carries the
        // amounts.
        response.setMadAmounts(amounts);
        return FakeApiService.delay(TAG, response, 500);
    }

    @Override
    public ModulesV1_0Response executeModifyCollectionDate(ModulesV1_0Head modulesV1_0Head, ModifyCollectionDateBody body) throws Exception {
        Log.d(TAG, "executeModifyCollectionDate");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ReasonModifyCollectionDateResponse executeReasonModifyCollectionDate(ModulesV1_0Head modulesV1_0Head) throws Exception {
        Log.d(TAG, "executeReasonModifyCollectionDate");
        // Same shape as the MAD options, but with four numbered reason strings set through
        // setReasons.
        ReasonModifyCollectionDateResponse response = new ReasonModifyCollectionDateResponse();
        // The capacity of 4 matches the four reasons added below.
        List<String> reasons = new ArrayList<>(4);
        reasons.add("reason 1");
        reasons.add("reason 2");
        reasons.add("reason 3");
        reasons.add("reason 4");
        response.setReasons(reasons);
        return FakeApiService.delay(TAG, response, 500);
    }

    @Override
    public ModulesV1_0Response executeModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head, ModifyLiabilityCBSAccountNumberBody body) throws Exception {
        // The account number and reason in the body are ignored; only the method name is logged.
        Log.d(TAG, "executeModifyLiabilityCBSAccountNumber");
        return FakeApiService.delay(TAG, new ModulesV1_0Response(), 500);
    }

    @Override
    public ReasonModifyLiabilityCBSAccountNumberResponse executeReasonModifyLiabilityCBSAccountNumber(ModulesV1_0Head modulesV1_0Head) throws Exception {
        Log.d(TAG, "executeReasonModifyLiabilityCBSAccountNumber");
        // Repeats the collection date reasons exactly, so both reason lookups return the same four
        // strings.
        ReasonModifyLiabilityCBSAccountNumberResponse response = new ReasonModifyLiabilityCBSAccountNumberResponse();
        List<String> reasons = new ArrayList<>(4);
        reasons.add("reason 1");
        reasons.add("reason 2");
        reasons.add("reason 3");
        reasons.add("reason 4");
        // Set before the response is handed to delay, as in the other lookups.
        response.setReasons(reasons);
        return FakeApiService.delay(TAG, response, 500);
    }

}
