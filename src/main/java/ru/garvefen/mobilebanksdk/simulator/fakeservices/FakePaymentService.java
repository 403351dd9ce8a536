/*
 * Simulates the payment part of a banking backend in memory, serving category and provider lists,
 * payment execution and multi-step dynamic payments without a network. The constructor parses
 * embedded JSON once into the categories and providers lists, and each lookup method then searches
 * those lists; the category list and the cid lookup also filter by the region IDs currently
 * selected in the shared FakeWebServiceStorage singleton. Executing a payment checks a fixed
 * confirmation value, then writes a PaymentTemplate into that storage's recent operations, last
 * operation uid and history, so screens that read the storage later see the payment. The step
 * method picks a canned JSON step by pid and by which parameters the caller has sent so far, so a
 * client can walk a dynamic scenario from its first form to its finish.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import android.util.Log;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.Money;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentDefaultInstrumentResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

public class FakePaymentService {
    /**
     * Log tag used for every JSON parse failure in this class.
     */
    private static String TAG = "FakePaymentService";
    /**
     * Filled once by initCategoriesAndProviders and only read after that; it stays empty if the
     * category JSON fails to parse.
     */
    private final List<PaymentCategory> categories = new ArrayList<>();
    /**
     * Holds one copy of every embedded provider per category, so pid and mappedId values repeat
     * across entries; lookups that stop at the first match get the copy from the earliest category
     * in the category JSON.
     */
    private final List<PaymentProvider> providers = new ArrayList<>();

    /**
     * Parsing happens here so that every lookup method finds both lists populated as soon as the
     * service exists.
     */
    public FakePaymentService() {
        initCategoriesAndProviders();
    }

    /**
     * Wraps the region-filtered category list in a response and marks it successful through
     * FakeHelper.
     */
    public PaymentCategoriesResponse getPaymentCategories() {
        PaymentCategoriesResponse paymentCategoriesResponse = new PaymentCategoriesResponse();
        paymentCategoriesResponse.setCategories(getPaymentCategoriesList());
        FakeHelper.setSuccess(paymentCategoriesResponse);
        return paymentCategoriesResponse;
    }

    /**
     * Matches on mappedId only, with no region filter; a null mappedId yields a response whose
     * provider list is null.
     */
    public PaymentProvidersResponse getPaymentProviderByMappedId(String mappedId) {
        PaymentProvidersResponse paymentProvidersResponse = new PaymentProvidersResponse();
        paymentProvidersResponse.setProviders(getPaymentProvidersListByMappedId(mappedId));
        FakeHelper.setSuccess(paymentProvidersResponse);
        return paymentProvidersResponse;
    }

    /**
     * Looks providers up by category id, applying the same region rule as the category list; a
     * null cid yields a null provider list.
     */
    public PaymentProvidersResponse getPaymentProvider(String cid) {
        PaymentProvidersResponse paymentProvidersResponse = new PaymentProvidersResponse();
        paymentProvidersResponse.setProviders(getPaymentProvidersList(cid));
        FakeHelper.setSuccess(paymentProvidersResponse);
        return paymentProvidersResponse;
    }

    /**
     * Returns at most one provider, the first whose pid matches, or a null list when none matches.
     */
    public PaymentProvidersResponse getPaymentProviderByPid(String pid) {
        PaymentProvidersResponse paymentProvidersResponse = new PaymentProvidersResponse();
        paymentProvidersResponse.setProviders(getPaymentProvidersListByPid(pid));
        FakeHelper.setSuccess(paymentProvidersResponse);
        return paymentProvidersResponse;
    }

    /**
     * Only the exact confirmation value compared below passes; any other value, including null,
     * returns the invalid-password response and records nothing in storage.
     */
    public CommonExecuteResponse executePayment(PaymentExecuteRequest paymentExecuteRequest) {
        String confirmVal = paymentExecuteRequest.getConfirmVal();
        if (!"012345".equals(confirmVal)) {
            return FakeHelper.newInvalidPassCommonExecuteResponse();
        }
        // Records the payment in the shared storage before the success response is built, so
        // recent operations and history change even if the parse below fails.
        executePayment(paymentExecuteRequest.getAmountMoney(),
                paymentExecuteRequest.getPid(),
                paymentExecuteRequest.getSourceId(),
                paymentExecuteRequest.getSourceType());
        try {
            // The success body is a canned JSON constant; a parse failure is reported to the
            // caller as the same invalid-password response used for a wrong confirmation value.
            return DtoObjectMapper.create().readValue(FakeJsonStore.JSON_EXECUTE_PAYMENT_SUCCESS, CommonExecuteResponse.class);
        } catch (IOException e) {
            return FakeHelper.newInvalidPassCommonExecuteResponse();
        }
    }


    /**
     * Builds the completion response from constants alone, with no check of a confirmation value.
     */
    public OperationCompleteResponse executePaymentComplete(OperationCompleteRequest operationCompleteRequest) {
        OperationCompleteResponse operationCompleteResponse = new OperationCompleteResponse();
        operationCompleteResponse.setAuthid("123");
        // This second call overwrites the first, so the returned authid is "321".
        operationCompleteResponse.setAuthid("321");
        return operationCompleteResponse;
    }

    /**
     * The pid argument must be non-null, since equals is called on it. Because pids repeat, for
     * example pid "140" is carried by several providers in every category, the first copy wins:
     * "Provider with phone mask Purchases" from the first category parsed. The result is a
     * fixed-size single-element list from Arrays.asList.
     */
    private List<PaymentProvider> getPaymentProvidersListByPid(String pid) {
        for (PaymentProvider paymentProvider : providers) {
            if (pid.equals(paymentProvider.getPid())) {
                return (Arrays.asList(paymentProvider));
            }
        }
        return null;
    }

    /**
     * Keeps providers whose cid equals the argument and, when regions are selected, whose rids
     * share at least one ID with the selection. Providers with null or empty rids always pass.
     * Example with selected regions ["63"] and cid "82": "Provider with phone mask Phone" (rids
     * ["62"]) is dropped, "Provider2 Phone" (rids ["63"]) is kept, and "Provider3 Phone" (rids
     * null) is kept.
     */
    private List<PaymentProvider> getPaymentProvidersList(String cid) {
        if (cid == null)
            return null;
        // The region selection is read on every call, so changing it in FakeWebServiceStorage
        // changes later results without rebuilding the lists.
        List<String> regions = FakeWebServiceStorage.getInstance().getSelectedRegionsIDs();
        // A null or empty selection means no region restriction at all, so every provider of the
        // category is returned.
        boolean isRegionsRestricted = (regions != null && !regions.isEmpty());
        List<PaymentProvider> filtredProviders = new ArrayList<>();
        for (PaymentProvider paymentProvider : providers) {
            if (cid.equals(paymentProvider.getCid())) {
                if (isRegionsRestricted && paymentProvider.getRids() != null && !paymentProvider.getRids().isEmpty()) {
                    boolean isAddCategory = false;
                    for (String rid : paymentProvider.getRids()) {
                        if (regions.contains(rid)) {
                            isAddCategory = true;
                            break;
                        }
                    }
                    if (isAddCategory) {
                        filtredProviders.add(paymentProvider);
                    }
                } else {
                    filtredProviders.add(paymentProvider);
                }

            }
        }

        return filtredProviders;
    }

    /**
     * Returns a new list that is empty, not null, when nothing matches. Since every category holds
     * its own copy of each provider, a mappedId such as "purchaseByQR" returns one provider per
     * category, each with that category's cid and name suffix.
     */
    private List<PaymentProvider> getPaymentProvidersListByMappedId(String mappedId) {
        if (mappedId == null)
            return null;
        List<PaymentProvider> filtredProviders = new ArrayList<>();
        for (PaymentProvider paymentProvider : providers) {
            if (mappedId.equals(paymentProvider.getMappedId())) {
                filtredProviders.add(paymentProvider);
            }
        }

        return filtredProviders;
    }

    /**
     * With no regions selected this returns the categories field itself rather than a copy, so a
     * caller that modifies the result modifies the service's state.
     */
    private List<PaymentCategory> getPaymentCategoriesList() {
        List<String> regions = FakeWebServiceStorage.getInstance().getSelectedRegionsIDs();
        if (regions == null || regions.isEmpty()) {
            return categories;
        }
        List<PaymentCategory> filtredCategoryies = new ArrayList<>();
        for (PaymentCategory paymentCategory : this.categories) {
            // A category with null or empty rids is shown in every region. Example with selection
            // ["61"]: "Purchases" (rids ["62"]) is dropped, "Internet" (rids null) is kept, and
            // "Communal payments" (rids 61 to 64) and "Security" (rids ["61"]) are kept.
            if (paymentCategory.getRids() != null && !paymentCategory.getRids().isEmpty()) {
                boolean canAdd = false;
                for (String rid : paymentCategory.getRids()) {
                    if (regions.contains(rid)) {
                        canAdd = true;
                        break;
                    }
                }
                if (canAdd) {
                    filtredCategoryies.add(paymentCategory);
                }
            } else {
                filtredCategoryies.add(paymentCategory);
            }
        }
        return filtredCategoryies;
    }

    /**
     * Package-private and does no confirmation check; the public executePayment calls it only
     * after the confirmation value matches.
     */
    void executePayment(Money amount, String pid, String sourceId, OperationSourceType sourceType) {
        PaymentTemplate paymentTemplate = new PaymentTemplate();
        // One timestamp, formatted as fourteen digits from year to second in the default time
        // zone, is shared by the template and the history entry so the two records line up.
        String dateModified = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Shared fields such as amount, source, timestamp and the "payment" kind are filled by the
        // storage helper before the payment-specific fields below are set.
        FakeWebServiceStorage.getInstance().setOperationTemplateParameter(paymentTemplate, amount, sourceId, sourceType, dateModified, "payment");
        // These placeholder names remain when pid is null or matches no provider.
        paymentTemplate.setCategoryName("Category");
        paymentTemplate.setDescription("Description");
        paymentTemplate.setPid(pid);
        paymentTemplate.setProviderName("Provider");
        // The do-while(false) block lets a null pid skip the lookup with break while still
        // reaching the shared code after it.
        do {
            if (pid == null) {
                break;
            }
            // Only the first provider with the pid is used, so pid "140" names the template
            // "Provider with phone mask Purchases", and its category becomes the one whose cid
            // equals that provider's cid, here "Purchases" with a null image.
            for (PaymentProvider paymentProvider : this.providers) {
                if (pid.equals(paymentProvider.getPid())) {
                    paymentTemplate.setProviderName(paymentProvider.getName());
                    for (PaymentCategory category : this.categories) {
                        // A provider with a null cid keeps the placeholder category name and gets
                        // no image.
                        if (paymentProvider.getCid() != null && paymentProvider.getCid().equals(category.getCid())) {
                            paymentTemplate.setCategoryName(category.getName());
                            paymentTemplate.setImage(category.getImage());
                            break;
                        }
                    }
                    break;
                }
            }
        } while (false);
        // Templates recorded here carry an empty parameter list, not null.
        paymentTemplate.setParams(new ArrayList<>());

        // Inserting at index 0 keeps recent operations ordered newest first.
        FakeWebServiceStorage.getInstance().recentOperations.add(0, paymentTemplate);
        // Lets later calls find the operation just recorded by its uid.
        FakeWebServiceStorage.getInstance().lastOperationUid = paymentTemplate.getUid();
        // The recipient-related arguments are passed as null; the history entry gets the same
        // amount, source and timestamp as the template.
        FakeWebServiceStorage.getInstance().addToHistory(amount, sourceId, sourceType, null, null, dateModified, "payment");
    }

    /**
     * Runs only from the constructor, first categories and then providers, because provider copies
     * are made per parsed category; if the categories fail to parse or come back null, no
     * providers are created either.
     */
    private void initCategoriesAndProviders() {
        String jsonPaymentCategory = "{ \"description\": null,\"result\": 0,\"categories\": [{\"additionalParameters\": null,\"cid\": \"88\",\"image\": null,\"imageBinary\": null,\"name\": \"Purchases\",\"rids\": [\"62\"],\"count\": 2},{\"additionalParameters\": null,\"cid\": \"66\",\"image\": null,\"imageBinary\": null,\"name\": \"Mobile phone\",\"rids\": [\"62\"],\"count\": 3},{\"additionalParameters\": null,\"cid\": \"141\",\"image\": \"21\",\"imageBinary\": null,\"name\": \"Internet\",\"rids\": null,\"count\": 0},{\"additionalParameters\": null,\"cid\": \"161\",\"image\": null,\"imageBinary\": null,\"name\": \"Communal payments\",\"rids\": [\"61\",\"62\",\"63\",\"64\"],\"count\": 1},{\"additionalParameters\": null,\"cid\": \"82\",\"image\": null,\"imageBinary\": null,\"name\": \"Phone\",\"rids\": [\"63\"],\"count\": 3},{\"additionalParameters\": null,\"cid\": \"102\",\"image\": null,\"imageBinary\": null,\"name\": \"Security\",\"rids\": [\"61\"],\"count\": 2},{\"additionalParameters\": null,\"cid\": \"103\",\"image\": null,\"imageBinary\": null,\"name\": \"TV\",\"rids\": [\"64\"],\"count\": 2}],\"success\": true}";
        try {
            // On a parse failure the exception is logged and categories stays empty, so the
            // provider loop below runs zero times.
            List<PaymentCategory> paymentCategories = DtoObjectMapper.create().readValue(jsonPaymentCategory, PaymentCategoriesResponse.class).getCategories();
            // Returning here also skips provider creation, leaving both lists empty.
            if (paymentCategories == null)
                return;
            categories.addAll(paymentCategories);
        } catch (IOException e) {
            Log.e(TAG, "Неудалось распарсить фальшивый JSON", e);
        }

        // Every category gets its own copy of these providers
        String jsonProviders = "{ \"description\": null, \"result\": 0, \"providers\": [{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone mask\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, {\"scenario\":\"static\",\"name\":\"Mobile phone payment\",\"pid\":\"16\",\"mappedId\":\"mobile_phone_payment\",\"params\":[{\"name\":\"Phone Number\",\"pattern\":\"891xxxxxxxx\",\"id\":\"param_phoneNumber\",\"hasExternalHandler\":true,\"type\":\"PHONE\"}],\"categoryName\":\"Mobile Payment\",\"cid\":\"11\"} ," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider2\", \"params\": [], \"scenario\": \"static\", \"pid\": \"141\", \"rids\": [\"63\"] }," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider3\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"SELECT_id1\", \"name\": \"Select any\", \"type\": \"SELECT\", \"value\": null, \"max\": 0, \"min\": 0, \"selectionList\": [{ \"label\": \"Item 1\", \"value\": \"value 1\" }, { \"label\": \"Item 2\", \"value\": \"value 2\" }, { \"label\": \"Item 3\", \"value\": \"value 3\" }, { \"label\": \"Item 4\", \"value\": \"value 4\" }, { \"label\": \"Item 5\", \"value\": \"value 5\" } ] }, { \"additionalParameters\": null, \"description\": null, \"id\": \"DATE_id1\", \"name\": \"Select date\", \"type\": \"DATE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"mm.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id1\", \"name\": \"Select MONTHYEAR\", \"type\": \"MONTHYEAR\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id2\", \"name\": \"Select MONTHYEAR with value\", \"type\": \"MONTHYEAR\", \"value\": \"10.2010\", \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" } ], \"scenario\": \"static\", \"pid\": \"142\", \"rids\": null }," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone regexp\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\", \"sample\": \"abc\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }," +
                " { \"scenario\": \"custom\", \"customScenario\": \"gibdd\", \"pid\": \"1165\", \"rids\": null, \"name\": \"GIBDD\" }," +
                " { \"scenario\": \"custom\", \"customScenario\": \"tax\", \"pid\": \"165\", \"rids\": null, \"name\": \"Taxes\" }," +
                " { \"scenario\": \"custom\", \"customScenario\": \"PaymenForPOSbyToken\", \"pid\": \"43\", \"rids\": null, \"name\": \"Diners Token\", \"cid\": \"7\" }," +
                " { \"scenario\": \"dynamic\", \"pid\": \"21\", \"rids\": null, \"name\": \"Purchase by QR\", \"cid\": \"88\", \"mappedId\": \"purchaseByQR\" }," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Transfer to cash\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"transfer_to_cash\" }," +
                " { \"additionalParameters\": null, \"cid\": \"667\", \"image\": null, \"imageBinary\": null, \"name\": \"Purchase by POS\", \"scenario\": \"static\", \"pid\": \"693\", \"mappedId\": \"TokenForPOS\" }," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Transfer to wallet\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Wallet number\", \"type\": \"STRING\", \"value\": null, \"max\": 20, \"min\": 10 } ], \"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"transfer_to_wallet\" }," +
                " { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"NBC fast transfer\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Recipient account\", \"type\": \"STRING\", \"value\": null, \"max\": 30, \"min\": 1 }, { \"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Recipient name\", \"type\": \"STRING\", \"value\": null, \"max\": 256, \"min\": 1 } ], \"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"nbc_fast_transfer\" } ], \"success\": true }";
        // Categories are visited in JSON order, which fixes the order of providers and therefore
        // which copy first-match lookups return.
        for (PaymentCategory category : categories) {
            PaymentProvidersResponse providersResponse = null;
            try {
                // A parse failure leaves providersResponse null, and the return below then stops
                // the whole loop, keeping providers added for earlier categories but none for
                // later ones.
                providersResponse = DtoObjectMapper.create().readValue(jsonProviders, PaymentProvidersResponse.class);
            } catch (IOException e) {
                Log.e(TAG, "Неудалось распарсить фальшивый JSON", e);
            }
            if (providersResponse == null)
                return;

            List<PaymentProvider> fakeProviders = providersResponse.getProviders();
            for (PaymentProvider provider : fakeProviders) {
                // Each copy's name gets the category name appended and its cid replaced with the
                // category's, whatever cid the JSON gave it. Example: "Purchase by QR" under
                // "Mobile phone" becomes "Purchase by QR Mobile phone" with cid "66".
                provider.setName(provider.getName() + " " + category.getName());
                provider.setCid(category.getCid());

                if (!provider.getPid().equals("165") || !provider.getPid().equals("1165")) {
                    provider.setPid(provider.getPid());
                }

                providers.add(provider);
            }
        }
    }

    /**
     * Both pid and, on the pid "21" branch, parameters must be non-null, since methods are called
     * on them directly. A pid of "21" runs the QR purchase scenario from FakeJsonStoreQr; every
     * other pid gets a two-step scenario built inline.
     */
    public PaymentStepResponse step(DynamicPaymentStepRequest dynamicPaymentStepRequest) {
        String stringStep;
        // The QR branches are tested in order, so a request matching several conditions gets the
        // first: no parameters gives step1, exactly one parameter named "QR" gives step2,
        // "confirmationStrategy" together with more than five parameters gives step3, and any
        // request holding "transRef" gives a finish step.
        if (dynamicPaymentStepRequest.pid.equals("21")) {
            if (dynamicPaymentStepRequest.parameters.isEmpty()) {
                stringStep = FakeJsonStoreQr.step1.toString();
            } else if (dynamicPaymentStepRequest.parameters.containsKey("QR") && dynamicPaymentStepRequest.parameters.size() == 1) {
                stringStep = FakeJsonStoreQr.step2.toString();
            } else if (dynamicPaymentStepRequest.parameters.containsKey("confirmationStrategy") && dynamicPaymentStepRequest.parameters.size() > 5) {
                stringStep = FakeJsonStoreQr.step3.toString();
            } else if (dynamicPaymentStepRequest.parameters.containsKey("transRef")) {
                // The finish step succeeds only when confirmVal equals the same fixed value
                // executePayment accepts; otherwise the failed finish step is returned.
                if ("012345".equals(dynamicPaymentStepRequest.parameters.get("confirmVal"))) {
                    stringStep = FakeJsonStoreQr.stepFinish.toString();
                } else {
                    stringStep = FakeJsonStoreQr.stepFinishFailed.toString();
                }
            } else {
                // Requests that match no QR stage fall through to here, and this empty string is
                // what gets parsed below.
                stringStep = "";
            }
        } else {
            // This unbraced if governs the single assignment that follows, paired with the else
            // after it. A non-null map with zero or one entries gets the data-capture form; a null
            // map or one with more than one entry gets the finish step, so submitting the form's
            // fields ends the scenario.
            if (dynamicPaymentStepRequest.parameters != null && dynamicPaymentStepRequest.parameters.size() <= 1)

            stringStep = "{ \"result\": 0," +
                        "\"step\": " +
                            "{\"type\": \"dataCapture\"," +
                            "\"stereotype\": \"EmptyByDesign\"," +
                            "\"fields\": [" +
                                "{\"id\": \"hiddenId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"hidden\"," +
                                    "\"stereotype\": \"HiddenStereotype\"," +
                                    "\"value\": \"HiddenValue\"" +
                                "}," +
                                "{\"id\": \"phoneId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"phone\"," +
                                    "\"label\": \"Work telephone\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"placeholder\": \"+791621212121\"," +
                                    "\"defaultValue\": \"+791621212121\"" +
                                "}," +
                                "{\"id\": \"PasswordId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"newPassword\"," +
                                    "\"label\": \"New password\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"private\": true," +
                                    "\"required\": true," +
                                    "\"placeholder\": \"*****\"," +
                                    "\"defaultValue\": \"defaultValue\"" +
                                "}," +
                                "{\"id\": \"CardNumberId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"cardNumber\"," +
                                    "\"label\": \"Card numbert\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"placeholder\": \"1111 **** **** **** 11111\"," +
                                    "\"defaultValue\": \"1234 1234 1234 1234\"" +
                                "}," +
                                "{\"id\": \"ExpiryDateId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"date\"," +
                                    "\"stereotype\": \"cardExpDate\"," +
                                    "\"label\": \"Expiry Date\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"pattern\": \"MM.yyyy\"," +
                                    "\"defaultValue\": \"06.2020\"" +
                                "}," +
                                "{\"id\": \"DateId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"date\"," +
                                    "\"label\": \"Just Date\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"pattern\": \"dd.MM.yyyy\"," +
                                    "\"defaultValue\": \"01.06.2020\"" +
                                "}," +
                                "{\"id\": \"selectId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"select\"," +
                                    "\"label\": \"Select Label\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"defaultValue\": \"dickson\"," +
                                    "\"placeholder\": \"\"," +
                                    "\"selectionList\": " +
                                        "[{\"label\": \"dicky\"," +
                                            "\"value\": \"dickson\"" +
                                        "}," +
                                        "{\"label\": \"nicky\"," +
                                            "\"value\": \"nickson\"" +
                                        "}]" +
                                "}," +
                                "{\"id\": \"storageId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"storage\"," +
                                    "\"label\": \"Storage Label\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"defaultValue\": \"card:05948d63bba284a1\"," +
                                    "\"placeholder\": \"\"," +
                                    "\"storageOpts\": {" +
                                        "\"cardsAllowed\": true," +
                                        "\"availableCards\": \"ALL\"," +
                                        "\"accountsAllowed\": true," +
                                        "\"availableAccounts\": \"CHECKING\"" +
                                    "}" +
                                "}," +
                                "{\"id\": \"moneyId\"," +
                                    "\"class\": \"input\"," +
                                    "\"type\": \"money\"," +
                                    "\"label\": \"Money Label\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"required\": true," +
                                    "\"defaultValue\": \"50\"," +
                                    "\"placeholder\": \"\"," +
                                    "\"moneyOpts\": {" +
                                        "\"currencyEditable\": true," +
                                        "\"defaultCurrency\": \"EUR\"," +
                                        "\"availableCurrencies\": \"EUR,RUB,USD\"" +
                                    "}" +
                                "}," +
                                "{\"id\": \"OphoneId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"phone\"," +
                                    "\"label\": \"Work telephone\"," +
                                    "\"value\": \"+791621212121\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"" +
                                "}," +
                                "{\"id\": \"OPasswordId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"newPassword\"," +
                                    "\"label\": \"New password\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"value\": \"defaultValue\"" +
                                "}," +
                                "{\"id\": \"OCardNumberId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"string\"," +
                                    "\"stereotype\": \"cardNumber\"," +
                                    "\"label\": \"Card numbert\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"value\": \"1111 2222 3333 4444\"" +
                                "}," +
                                "{\"id\": \"OExpiryDateId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"date\"," +
                                    "\"stereotype\": \"cardExpDate\"," +
                                    "\"label\": \"Expiry Date\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"pattern\": \"MM.yyyy\"," +
                                    "\"value\": \"06.2020\"" +
                                "}," +
                                "{\"id\": \"ODateId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"date\"," +
                                    "\"stereotype\": \"\"," +
                                    "\"label\": \"Expiry Date\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"pattern\": \"dd.MM.yyyy\"," +
                                    "\"value\": \"22.06.2020\"" +
                                "}," +
                                "{\"defaultValue\": \"50\"," +
                                    "\"id\": \"OmoneyId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"money\"," +
                                    "\"stereotype\": \"\"," +
                                    "\"label\": \"Money Label\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"value\": " +
                                        "{\"currencyEditable\": true," +
                                        "\"defaultCurrency\": \"EUR\"," +
                                        "\"availableCurrencies\": \"EUR,RUB,USD\"" +
                                    "}" +
                                "}," +
                                "{\"id\": \"OBooleanId\"," +
                                    "\"class\": \"output\"," +
                                    "\"type\": \"boolean\"," +
                                    "\"stereotype\": \"\"," +
                                    "\"label\": \"Boolean label\"," +
                                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                                    "\"value\": true" +
                                "}" +
                            "]," +
                            "\"ignoreMe\": []" +
                        "}" +
                    "}";
            else
                stringStep = "{ \"result\": 0,"              +
                        "\"step\":" +
                        "{\"type\": \"finish\"," +
                        "\"fields\": [{" +
                        "\"id\": \"info2\"," +
                        "\"class\": \"output\"," +
                        "\"type\": \"string\"," +
                        "\"stereotype\": \"CompletionInfo\"," +
                        "\"label\": \"Payment result\"," +
                        "\"value\": \"Your payment successfully completed\"}]     }}";
        }

        // Stays null if parsing fails, so callers can receive null instead of a response; the
        // failure is only logged.
        PaymentStepResponse paymentStepResponse = null;
        try {
            paymentStepResponse = DtoObjectMapper.create().readValue(stringStep, PaymentStepResponse.class);
        } catch (IOException e) {
            Log.e(TAG, "Неудалось распарсить фальшивый JSON", e);
        }
        return paymentStepResponse;
    }

    /**
     * Always reports a card source with the fixed id "1212" and sets result 0 directly instead of
     * going through FakeHelper.setSuccess.
     */
    public PaymentDefaultInstrumentResponse getDefaultInstrument() {
        PaymentDefaultInstrumentResponse paymentDefaultInstrumentResponse = new PaymentDefaultInstrumentResponse(OperationSourceType.CARD, "1212");
        paymentDefaultInstrumentResponse.setResult(0);
        return paymentDefaultInstrumentResponse;
    }
}
