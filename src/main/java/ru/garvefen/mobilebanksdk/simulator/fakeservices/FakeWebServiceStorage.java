/*
 * Keeps the in-memory state of a simulated banking back end and answers reads and changes against
 * it, so the SDK can run with no server behind it. getInstance creates one shared instance and
 * runs init, which fills the lists from JSON strings parsed with DtoObjectMapper and from records
 * built in code; init's order matters because history containers and card restrictions are made
 * from the cards and accounts already loaded. Most read methods hand back the stored lists or
 * objects themselves, so later reads see changes made by callers or by the change methods. An
 * executed transfer or repayment becomes a new entry at the front of recentOperations, takes a uid
 * from a running count, and adds a debit and a credit record to the history lists. Templates are
 * the recent operations whose uids are listed in templatesUIDs, while a few lookups build fresh
 * data on every call instead of reading stored state.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.Money;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;
import com.garratro.outputs.dto.item.parameters.HrefOutput;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.helpers.DateHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.dto.item.Announcement;
import ru.garvefen.mobilebanksdk.dto.item.ApplicationCategoryRecord;
import ru.garvefen.mobilebanksdk.dto.item.ApplicationProviderRecord;
import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.dto.item.BusinessType;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.item.CreditPaymentScheduleItem;
import ru.garvefen.mobilebanksdk.dto.item.DeviceInformation;
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.Message;
import ru.garvefen.mobilebanksdk.dto.item.News;
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard;
import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.RecentApplicationInformation;
import ru.garvefen.mobilebanksdk.dto.item.Requisites;
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.RepaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentOtpResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.PasswordResetStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.simulator.dto.CardLimitContainer;

/**
 * getInstance is the path that both creates the instance and fills it. The public constructor
 * leaves every list empty until init is called, and each init step appends to its list, so running
 * init again on the same instance would add a second copy of the loaded cards, accounts,
 * operations, devices and the rest.
 */
public class FakeWebServiceStorage {

    /**
     * Set on the first getInstance call and kept for the life of the class. Nothing resets it, so
     * every caller shares one state, and a change made through one service object is seen by all
     * of them afterwards.
     */
    private static FakeWebServiceStorage fakeWebServiceStorage;
    private static String TAG = "FakeWebServiceStorage";

    /**
     * The static field is assigned before init runs. Any code reached from init that calls
     * getInstance therefore gets this same, partly filled instance back, instead of creating and
     * initialising a second one. Every later call skips both steps and returns the stored instance
     * unchanged.
     */
    public static FakeWebServiceStorage getInstance() {
        if (fakeWebServiceStorage == null) {
            fakeWebServiceStorage = new FakeWebServiceStorage();
            fakeWebServiceStorage.init();
        }
        return fakeWebServiceStorage;
    }

    public final String confirmationCode = "012345";

    /**
     * These fake service objects are created by field initialisers, so they exist before init
     * runs. init calls cardService first, executeRecent passes payments to paymentService, and the
     * two enrollment methods near the end delegate to enrollmentService.
     */
    public final FakeEnrollmentService enrollmentService = new FakeEnrollmentService();
    public final FakeLoginService loginService = new FakeLoginService();
    public final FakeInfoService infoService = new FakeInfoService();
    public final FakeCardService cardService = new FakeCardService();
    public final FakePaymentService paymentService = new FakePaymentService();
    public final FakeUtilService utilService = new FakeUtilService();
    public final FakeAccountService accountService = new FakeAccountService();
    public final FakeAdditionalService additionalService = new FakeAdditionalService();

    /**
     * Cards are found by comparing ids, and the first card with a matching id wins. init runs the
     * card service steps before anything walks this list. initHistory and initCardAuthRestrictions
     * read the card ids it holds at that moment, so a card added later has no history or
     * restriction container, and lookups for it in getHistory and getRestrictions return null.
     */
    public final List<CardDetail> cards = new ArrayList<>();
    public final List<NonFinancialCard> nonFinancialCards = new ArrayList<>();
    /**
     * Per-card limit lists, matched on the container id. getCardLimits returns the stored list
     * itself, and changeCardLimits edits the CardLimit objects inside it, so a caller that keeps
     * the returned list sees later limit changes.
     */
    public final List<CardLimitContainer> limits = new ArrayList<>();
    /**
     * Kept newest first: executeTransfer and executeRepayment insert at index 0, while the entries
     * loaded at startup keep their JSON order behind them. The list also backs templates, because
     * an entry counts as a template only while its uid is in templatesUIDs, so removing an entry
     * here hides its template as well.
     */
    final List<OperationTemplate> recentOperations = new ArrayList<>();
    /**
     * One container per card and per account, each holding its own record list, so a record added
     * for one id never shows up under another. Cards are added before accounts, so a lookup by an
     * id that a card and an account both use finds the card's container.
     */
    private final List<HistoryOperationContainer> history = new ArrayList<>();
    /**
     * Uids of recent operations that count as saved templates, in the order they were saved.
     * getTemplates walks this list first, so templates come back in save order, not in
     * recentOperations order.
     */
    private final List<String> templatesUIDs = new ArrayList<>();
    /**
     * The operation types and regions here are loaded once from the first JSON string in
     * initCardAuthRestrictions and handed out as the live lists by getOpTypes and getRegions.
     */
    private final List<CardRestrictionsResponse.OpType> operationTypes = new ArrayList<>();
    private final List<CardRestrictionsResponse.Region> regions = new ArrayList<>();
    /**
     * One restriction container per card present when initCardAuthRestrictions runs, matched on
     * scid by getRestrictions and changeCardRestriction.
     */
    private final List<CardRestrictionsContainer> cardsAuthRestrictions = new ArrayList<>();
    /**
     * The device running the app is inserted at index 0 after the four parsed entries, so it comes
     * first until detachDevice removes it.
     */
    private final List<DeviceInformation> devices = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<Announcement> announcements = new ArrayList<>();
    private final List<RecentApplicationInformation> recentApplications = new ArrayList<>();
    private final List<ApplicationCategoryRecord> applicationCategories = new ArrayList<>();
    private final List<ApplicationProviderRecord> applicationProviders = new ArrayList<>();
    private final List<CreditPaymentScheduleItem> creditPaymentSchedule = new ArrayList<>();

    /**
     * Uid of the last transfer or repayment executed here, or null. saveTemplate acts only on this
     * uid and then clears it, so each executed operation can be saved once, and a second save with
     * no new operation in between does nothing.
     */
    String lastOperationUid = null;
    /**
     * Counts removals made by deleteRecent and is never lowered. Adding it to the list size keeps
     * new uids from falling back onto old ones after a delete. Example: with uids 1 to 5 held,
     * deleting one leaves size 4, so the next uid is 4 + 1 + 1 = 6 rather than 5, which could
     * already be in use.
     */
    private int deletedRecentOperations = 0;

    /**
     * Read by getPassword and replaced by setPassword; checkPassword is static and never looks at
     * it.
     */
    private String password = "111111q";

    /**
     * A single Requisites object built by initRequisites and attached both to every card returned
     * by getCardDetails and to every AccountDetail, so all of them point to the same object. It
     * stays null if that parse failed.
     */
    private Requisites requisites;
    /**
     * Holds the list object passed to setSelectedRegions itself, not a copy, and both getters
     * return that same object. Changing the list through any of these references changes which
     * categories getApplicationCategories returns.
     */
    private List<String> selectedRegionsIDs;
    private String resourceAvatarId;

    /**
     * Only the region list is set up here. Every other list comes from its field initialiser and
     * stays empty until init is called, which getInstance does.
     */
    public FakeWebServiceStorage() {
        selectedRegionsIDs = new ArrayList<>();
    }

    /**
     * Makes a new DtoObjectMapper on every call and casts the parsed value to whatever type the
     * caller assigns it to, so that target type must match c or a ClassCastException is thrown at
     * the caller. On an IOException it prints the stack trace and returns null, which is why each
     * caller here either checks for null or stores the null as it is.
     */
    public static <T> T getObjectFromJSON(String jsonString, Class c) {

        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            return (T) mapper.readValue(jsonString, c);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The order matters. The card service steps come first and initAccounts comes before
     * initHistory, because initHistory makes a container for each card and account present at that
     * moment. initRecentOperations must run before initTemplates, which copies its uids, and
     * initCardAuthRestrictions also walks the cards. Each step appends, so all of them expect
     * empty lists.
     */
    void init() {
        cardService.initCards();
        cardService.initLimits();

        initNonFinancialCards();
        initAccounts();
        initRequisites();

        initHistory();
        initRecentOperations();
        initTemplates();
        initCardAuthRestrictions();
        initDevices();

        initAnnouncements();

        initRecentApplications();
        initApplicationCategories();
        initApplicationProviders();

        initCreditPaymentSchedule();
    }

    /**
     * Returns the same list object as getSelectedRegions; callers that edit it change the filter
     * used by getApplicationCategories.
     */
    public List<String> getSelectedRegionsIDs() {
        return selectedRegionsIDs;
    }

    /**
     * Parses four non-financial cards, each with its own dateDisplayFormat pattern, from one JSON
     * string and appends them in JSON order. If parsing throws an IOException the error is logged
     * and the list stays empty, so getCardsNonfinancial then returns an empty list instead of
     * failing.
     */
    private void initNonFinancialCards() {
        String cardJson             = "{\"result\":0," +
                                                "\"cards\":"+
                                                    "[" +
                                                        "{\"id\":\"25a1c67b1ff70ca5\"," +
                                                        "\"number\":\"111122******4444\"," +
                                                        "\"type\":\"Priority Pass\"," +
                                                        "\"expDate\":\"2017-03-06\"," +
                                                        "\"dateDisplayFormat\":\"yyyy.MM.dd\"," +
                                                        "\"status\":1}," +
                                                        "{\"id\":\"25a1c67b1ff70ca6\"," +
                                                        "\"number\":\"111122******4445\"," +
                                                        "\"type\":\"Priority Pass\"," +
                                                        "\"expDate\":\"2017-03-06\"," +
                                                        "\"dateDisplayFormat\":\"yyyy.MM\"," +
                                                        "\"status\":1}," +
                                                        "{\"id\":\"25a1c67b1ff70ca7\"," +
                                                        "\"number\":\"111122******4446\"," +
                                                        "\"type\":\"IAPA\"," +
                                                        "\"expDate\":\"2017-03-06\""+
                                                "," +
                                                "\"dateDisplayFormat\":\"yyyy\"," +
                                                "\"status\":0}," +
                                                "{\"id\":\"25a1c67b1ff70ca8\"," +
                                                "\"number\":\"111122******4447\"," +
                                                "\"type\":\"IAPA\"," +
                                                "\"expDate\":\"2017-03-06\"," +
                                                "\"dateDisplayFormat\":\"dd.MM.yyyy\"," +
                                                "\"status\":0}]" +
                            "}\n";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            CardsNonFinancialResponse resp = mapper.readValue(cardJson, CardsNonFinancialResponse.class);
            nonFinancialCards.addAll(resp.cards);
        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    /**
     * createOperationRecordList is called once per card and once per account, so each container
     * gets its own new record objects. Editing or adding a record under one id therefore cannot
     * change another id's history. Each call also takes its own reading of the clock for the time
     * shift, so different ids can differ by a few milliseconds.
     */
    private void initHistory() {
        for (CardDetail card: cards) {
            HistoryOperationContainer newObject = new HistoryOperationContainer();
            newObject.id = card.getId();
            newObject.history = createOperationRecordList();
            history.add(newObject);
        }

        for (Account account: accounts) {
            HistoryOperationContainer newObject = new HistoryOperationContainer();
            newObject.id = account.getId();
            newObject.history = createOperationRecordList();
            history.add(newObject);
        }
    }

    /**
     * Builds thirteen records ordered newest first by timestamp. Money going out is negative and
     * money coming in positive, the same sign rule addToHistory uses, and each record's
     * transaction state is either hold or processed, which is what the state filter in getHistory
     * selects on. Only two records are hold, so a "hold" filter returns 2 of the 13 and
     * "processed" returns the other 11.
     */
    private List<OperationRecord> createOperationRecordList() {
        List<OperationRecord> list = new ArrayList<>();

        // Status entries are stored newest first: the completed entry, then the earlier processing
        // entry it followed. The other two-status records below keep the same order.
        OperationRecord operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(-600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Transferring");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2721");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150927023952");
        operationRecord.setType("Transfer");
        operationRecord.setTransactionState("hold");
        List<OperationStatus> operationStatuses = new ArrayList<>();
        OperationStatus operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("2");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927024052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("1");
        operationStatus.setCancellable(true);
        operationStatus.setTimestamp("20150927023952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        // The record is added to the list before its details are set. This works because the list
        // holds the same object that the later setDetails call changes; building a new record
        // before attaching the details would leave them on no listed record.
        list.add(operationRecord);

        List<Output> details = new ArrayList<>();
        StringOutput stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("10 mar 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivan Ivanov");
        details.add(stringOutput);
        HrefOutput hrefOutput = new HrefOutput();
        hrefOutput.setLabel("Information link");
        hrefOutput.setHref("https://developer.android.com/reference/android/widget/TextView.html");
        details.add(hrefOutput);
        operationRecord.setDetails(details);


        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(1800));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Transferring");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2720");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150926023951");
        operationRecord.setType("Transfer");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.REJECTED);
        operationStatus.setId("4");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("3");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("10 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivan Ivanov");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        // This is the only record with a single status entry, a cancellable processing one, and
        // with the first record it makes up the pair that a "hold" filter returns.
        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(-400));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2719");
        operationRecord.setTimestamp("20150925023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("hold");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("5");
        operationStatus.setCancellable(true);
        operationStatus.setTimestamp("20150925024252");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("20 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivan Ivanov");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(500));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2718");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150924023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.CANCELLED);
        operationStatus.setId("7");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034252");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("6");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("20 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivan Ivanov");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        // From here nine records share one tid, amount and timestamp and differ only in status
        // ids. Nothing in this class uses tid as a key, so they all stay in the list and appear
        // side by side in any date window that covers their time.
        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("8");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        operationRecord = new OperationRecord();
        operationRecord.setAmount(new BigDecimal(600));
        operationRecord.setCurrency("RUB");
        operationRecord.setDescription("Payment to Internet Provider");
        operationRecord.setFeeAmount(new BigDecimal(0));
        operationRecord.setFeeCurrency("RUB");
        operationRecord.setTid("2717");
        operationRecord.setBusinessType(BusinessType.PURCHASE);
        operationRecord.setTimestamp("20150923023952");
        operationRecord.setType("Payment");
        operationRecord.setTransactionState("processed");
        operationStatuses = new ArrayList<>();
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.COMPLETED);
        operationStatus.setId("9");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927034052");
        operationStatuses.add(operationStatus);
        operationStatus = new OperationStatus();
        operationStatus.setType(OperationStatus.Type.PROCESSING);
        operationStatus.setId("10");
        operationStatus.setCancellable(false);
        operationStatus.setTimestamp("20150927030952");
        operationStatuses.add(operationStatus);
        operationRecord.setOperationStatuses(operationStatuses);

        list.add(operationRecord);

        details = new ArrayList<>();
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operation date");
        stringOutput.setValue("2 jan 2017");
        details.add(stringOutput);
        stringOutput = new StringOutput();
        stringOutput.setLabel("Operator name");
        stringOutput.setValue("Ivanov Ivan");
        details.add(stringOutput);
        operationRecord.setDetails(details);

        // The records are dated September 2015, before any day, week or month a statement asks
        // for, so they are moved forward, keeping their order and spacing, the newest to now.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            // The shift is now minus the first record's time, so the first record lands exactly on
            // now and every other record keeps its distance from it. For example, the second
            // record starts one day and one second older than the first and ends one day and one
            // second before now. Parse and format use the same pattern and default time zone, so
            // the round trip keeps the time of day.
            long shift = new Date().getTime() - format.parse(list.get(0).getTimestamp()).getTime();
            for (OperationRecord record: list) {
                record.setTimestamp(format.format(new Date(format.parse(record.getTimestamp()).getTime() + shift)));
            }
        } catch (ParseException e) {
            // If a timestamp fails to parse, the loop stops there. Records already moved keep
            // their new times, the rest keep their old ones, and the list is still returned.
            Log.e(TAG, "Operation date parce error:" + e.getMessage());
        }

        return list;
    }

    /**
     * Loads four operations with uids "1" to "4". Their type strings "repayment", "transfer" and
     * "payment" are the ones executeRecent switches on. Uids of later operations continue from the
     * count of operations held, so the first new one gets "5".
     */
    private void initRecentOperations() {
        // If this parse throws, recentOperations stays empty, initTemplates saves nothing, and the
        // first executed operation then gets uid "1" from the size-based count.
        String jsonString =
                "{\"description\":null,\"result\":0,\"page\":-1,\"success\":true,\"operations\":" +
                        "[{\"recentOperationType\":\"client_recent_operation\",\"amount\":7000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20151001151107\",\"type\":\"repayment\",\"uid\":\"1\",\"operationSubtype\":0,\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":null,\"targetId\":\"69\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}," +
                        "{\"recentOperationType\":\"client_recent_operation\",\"amount\":10000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20151001150608\",\"type\":\"transfer\",\"uid\":\"2\",\"operationSubtype\":0,\"sourceType\":2,\"fullName\":null,\"memo\":null,\"params\":[],\"targetId\":\"68\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}," +
                        "{\"recentOperationType\":\"client_recent_operation\",\"amount\":55,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20150928142850\",\"type\":\"payment\",\"uid\":\"3\",\"sourceType\":2,\"categoryName\":\"Mobile phone\",\"description\":null,\"image\":\"2\",\"imageBinary\":null," +
                        "\"restoreRecentAllowed\": false," +
                        "\"additionalInformation\": { " +
                            "\"Denomination type\": \"5000 DJF\", " +
                            "\"Voucher type\": \"Data card\" " +
                        "}," +
                        "\"params\":[{\"additionalParameters\":null,\"description\":\"Yo, I'll tell you what I want, what I really really want, So tell me what you want, what you really really want\",\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79161112233\",\"max\":0,\"min\":0},{\"additionalParameters\":null,\"description\":null,\"id\":\"2\",\"name\":\"Full name\",\"type\":\"STRING\",\"value\":\"Napulione Buonaparte\",\"max\":0,\"min\":0}],\"pid\":\"138\",\"providerName\":\"Verizon\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"CANCELLED\"}]}," +
                        "{\"recentOperationType\":\"client_recent_operation\",\"amount\":444,\"currency\":\"RUR\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20150928142109\",\"type\":\"payment\",\"uid\":\"4\",\"sourceType\":1,\"categoryName\":\"Mobile phone\",\"description\":\"Test\",\"image\":null,\"imageBinary\":null,\"params\":[{\"additionalParameters\":null,\"description\":null,\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79150000000\",\"max\":0,\"min\":0}],\"pid\":\"140\",\"providerName\":\"Skylink\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"REJECTED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}]}";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            TemplateResponse resp = mapper.readValue(jsonString, TemplateResponse.class);
            // The loaded entries keep their JSON order. Operations executed later are inserted in
            // front of them, so these four drift toward the end of the list.
            recentOperations.addAll(resp.getTemplates());
        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    /**
     * Every operation loaded at startup also counts as a saved template, so getTemplates returns
     * all of them before anything has been saved. Operations executed later join templatesUIDs
     * only through saveTemplate.
     */
    private void initTemplates() {
        for (OperationTemplate template: recentOperations) {
            templatesUIDs.add(template.getUid());
        }
    }

    /**
     * First loads the four operation types and seven regions that getOpTypes and getRegions
     * return; the restrictions array in that string is empty. Then, for each card, it parses a
     * second string holding 28 restrictions, one for each pairing of the four types with the seven
     * regions, all active. A pair therefore matches exactly one entry when changeCardRestriction
     * searches it.
     */
    private void initCardAuthRestrictions() {
        String jsonString = "{ \"description\": null, \"result\": 0, \"success\": true, \"opTypes\": [{ \"uid\": \"PAYMENT\", \"name\": \"Payment\" }, { \"uid\": \"CASHING\", \"name\": \"Cashing\" }, { \"uid\": \"INTERNET_OPERATION\", \"name\": \"Internet operations\" }, { \"uid\": \"OTHER\", \"name\": \"Other\" }], \"regions\": [{ \"uid\": \"RUSSIA\", \"name\": \"Russia\" }, { \"uid\": \"EUROPE\", \"name\": \"Europe\" }, { \"uid\": \"ASIA\", \"name\": \"Asia\" }, { \"uid\": \"S_AMERICA\", \"name\": \"South America\" }, { \"uid\": \"N_AMERICA\", \"name\": \"North America\" }, { \"uid\": \"AUSTRALIA\", \"name\": \"Australia\" }, { \"uid\": \"AFRICA\", \"name\": \"Africa\" }], \"restrictions\": [] }";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            CardRestrictionsResponse resp = mapper.readValue(jsonString, CardRestrictionsResponse.class);
            operationTypes.addAll(resp.getOpTypes());
            regions.addAll(resp.getRegions());
        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }

        for (Card card: cards) {
            CardRestrictionsContainer container = new CardRestrictionsContainer();
            container.scid = card.getId();
            // The string is parsed inside the loop, so each card gets its own Restriction objects,
            // and changeCardRestriction on one card leaves the other cards' flags as they were.
            jsonString = "{\"description\":null,\"result\":0,\"success\":true,\"opTypes\":[],\"regions\":[],\"restrictions\":[{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\""+
                                                    "opTypeUid\":\"OTHER\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"+
                                        "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}]}";
            try {
                DtoObjectMapper mapper = DtoObjectMapper.create();
                CardRestrictionsResponse resp = mapper.readValue(jsonString, CardRestrictionsResponse.class);
                container.restrictions = resp.getRestrictions();
            } catch (IOException e) {
                Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
            }
            // The container is added even when parsing failed. It then keeps the empty list from
            // its field initialiser, so getRestrictions returns an empty list for that card rather
            // than null.
            cardsAuthRestrictions.add(container);
        }
    }

    /**
     * Loads four fixed devices, then builds one for the device the code runs on, dated today in
     * yyyyMMdd form, named from the Build manufacturer and model, and identified by the id from
     * the security provider. That entry is added even when the JSON parse fails, so after this
     * step the list holds at least the current device.
     */
    private void initDevices() {
        String jsonString = "{\"description\":null,\"result\":0,\"devices\":[" +
                "{\"confirmDate\":\"20151015\",\"devid\":\"60a3f6b0-c0c5-4740-8e47-9edb15eb6ae4\",\"devname\":\"Sony C6603\"}," +
                "{\"confirmDate\":\"20151014\",\"devid\":\"e5ef667d-5b64-4f60-ab47-f9dd548070b9\",\"devname\":\"iPhone 6 Minus\"}," +
                "{\"confirmDate\":\"20151009\",\"devid\":\"17173abc-2583-490f-bb9e-65c889f14bc5\",\"devname\":\"SEMC LT22i\"}," +
                "{\"confirmDate\":\"20151009\",\"devid\":\"ff6a9db3-95c1-4a76-a46b-d6c01d8b5270\",\"devname\":\"Samsung G900F\"}]," +
                "\"success\":true}";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            DevicesListResponse resp = mapper.readValue(jsonString, DevicesListResponse.class);
            List<DeviceInformation> dev = resp.getDevices();
            if (dev != null)
                devices.addAll(dev);
        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }

        SecurityProvider securityProvider = SecurityProviderFactory.getProvider();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateString = format.format(new Date());
        DeviceInformation device = new DeviceInformation();
        device.setConfirmDate(dateString);
        device.setDevid(securityProvider.getDeviceId());
        device.setDevname(Build.MANUFACTURER + " " + Build.MODEL);
        // Inserting at index 0 puts the current device ahead of the four parsed ones, so
        // getDevices lists it first.
        devices.add(0, device);
    }

    /**
     * Parses thirteen accounts with ids "1" to "13" and types 1 to 4, in JSON order.
     * getAccountDetails and changeAccount find them by id, and changeAccountActivation finds them
     * by id or by number. If the parse fails the list stays empty, and initHistory, which runs
     * later, then makes no account containers.
     */
    private void initAccounts() {
        String jsonString =
                "{ \"result\": 0, \"accounts\": " +
                "[{ \"id\": \"1\", \"balance\": 10400158.27, \"number\": \"40817810900001120760\", \"type\": 1, \"status\": 0, \"currency\": \"RUR\", \"name\": null }, " +
                "{ \"id\": \"2\", \"balance\": 20400158.27, \"number\": \"40817810900001120761\", \"type\": 1, \"status\": 0, \"currency\": \"EUR\", \"name\": null }, " +
                "{ \"id\": \"3\", \"balance\": 30400158.27, \"number\": \"40817810900001120762\", \"type\": 1, \"status\": 22, \"currency\": \"USD\", \"name\": null }, " +
                "{ \"id\": \"4\", \"balance\": 40400158.27, \"number\": \"40817810900001120763\", \"type\": 2, \"status\": 11, \"currency\": \"RUR\", \"name\": \"Dynamic Deposit\", \"active\": 0 }, " +
                "{ \"id\": \"5\", \"balance\": 50400158.27, \"number\": \"40817810900001120764\", \"type\": 2, \"status\": 0, \"currency\": \"EUR\", \"name\": \"Super Saver Facility\", \"active\": 1 }, " +
                "{ \"id\": \"6\", \"balance\": 60400158.27, \"number\": \"40817810900001120765\", \"type\": 2, \"status\": 0, \"currency\": \"USD\", \"name\": \"Progressive Deposit\", \"active\": 1 }, " +
                "{ \"id\": \"7\", \"balance\": 70400158.27, \"number\": \"40817810900001120766\", \"type\": 3, \"status\": 0, \"currency\": \"RUR\", \"name\": null, \"active\": 0 }, " +
                "{ \"id\": \"8\", \"balance\": 70400158.27, \"number\": \"40817810900001120767\", \"type\": 3, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, " +
                "{ \"id\": \"9\", \"balance\": 70400158.27, \"number\": \"40817810900001120768\", \"type\": 3, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 }, " +
                "{ \"id\": \"10\", \"balance\": 1010101010.27, \"number\": \"40817810900001120710\", \"type\": 4, \"status\": 0, \"currency\": \"MP\", \"name\": null, \"active\": 1 }, " +
                "{ \"id\": \"11\", \"balance\": 222222222.27, \"number\": \"40817810900001122222\", \"type\": 4, \"status\": 0, \"currency\": \"MM\", \"name\": null, \"active\": 1 }, " +
                "{ \"id\": \"12\", \"balance\": 200400.27, \"number\": \"40817810900001120712\", \"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 }, " +
                "{ \"id\": \"13\", \"balance\": 1200400.27, \"number\": \"40817810900001122213\", \"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 } " +
                "] }";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            AccountsResponse resp = mapper.readValue(jsonString, AccountsResponse.class);
            List<Account> acc = resp.getAccounts();
            if (acc != null)
                accounts.addAll(acc);
        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    /**
     * Parses one Requisites object holding two structure blocks of labelled string outputs. The
     * result is shared by every card and account detail returned later. If parsing fails,
     * getObjectFromJSON returns null, and that null is what those details receive.
     */
    private void initRequisites() {
        String json =
                "{\"shareable\":true," +
                    "\"details\":[" +
                        "{\"content\":[" +
                            "{\"id\":\"bank\",\"value\":\"АО \\\"Банк\\\"\",\"class\":\"output\",\"label\":\"Банк получатель\",\"type\":\"string\"}," +
                            "{\"id\":\"ks\",\"value\":\"30101234500000000000\",\"class\":\"output\",\"label\":\"Корр. счёт\",\"type\":\"string\"}," +
                            "{\"id\":\"bic\",\"value\":\"044525000\",\"class\":\"output\",\"label\":\"БИК\",\"type\":\"string\"}," +
                            "{\"id\":\"recipient\",\"value\":\"АО \\\"Банк\\\"\",\"class\":\"output\",\"label\":\"Получатель\",\"type\":\"string\"}," +
                            "{\"id\":\"recipientAccount\",\"value\":\"426056431000059\",\"class\":\"output\",\"label\":\"Счёт получателя платежа\",\"type\":\"string\"}," +
                            "{\"id\":\"purpose\",\"value\":\"Перевод средств по договору №012345 НДС не облагается\",\"class\":\"output\",\"label\":\"Назначение платежа\",\"type\":\"string\"}," +
                            "{\"id\":\"inn\",\"value\":\"Укажите ваш ИНН, если его нет, поле оставьте пустым (при строгой необходимости заполнять поле – укажите 0000000000)\",\"class\":\"output\",\"label\":\"ИНН\",\"type\":\"string\"}," +
                            "{\"id\":\"kpp\",\"value\":\"Поле оставьте пустым (при строгой необходимости заполнять поле – укажите 000000000)\",\"class\":\"output\",\"label\":\"КПП\",\"type\":\"string\"}" +
                        "],\"id\":\"accountRequisites\",\"stereotype\":\"account.requisites\",\"class\":\"output\",\"label\":\"Реквизиты счета для переводов в рублях РФ\",\"type\":\"structure\"}," +
                        "{\"content\":[" +
                            "{\"id\":\"intermediaryBank\",\"value\":\"JPMORGAN CHASE BANK, N.A. NEW YORK, NY US\",\"class\":\"output\",\"label\":\"Банк-корреспондент (Intermediary)\",\"type\":\"string\"}," +
                            "{\"id\":\"intermediarySwift\",\"value\":\"CHASUS33\",\"class\":\"output\",\"label\":\"SWIFT банка-корреспондента (Intermediary’s Bank SWIFT)\",\"type\":\"string\"}," +
                            "{\"id\":\"intermediaryAccout\",\"value\":\"123456789\",\"class\":\"output\",\"label\":\"Счет в банке-корреспонденте (Intermediary’s Bank Account)\",\"type\":\"string\"}," +
                            "{\"id\":\"beneficiaryBank\",\"value\":\"Bank\",\"class\":\"output\",\"label\":\"Банк получателя (Beneficiary Bank)\",\"type\":\"string\"}," +
                            "{\"id\":\"beneficiarySwift\",\"value\":\"ABCDEFMM\",\"class\":\"output\",\"label\":\"SWIFT банка получателя (Beneficiary’s Bank SWIFT)\",\"type\":\"string\"}," +
                            "{\"id\":\"recipient\",\"value\":\"Lastname Firstname\",\"class\":\"output\",\"label\":\"Получатель\",\"type\":\"string\"}," +
                            "{\"id\":\"recipientAccount\",\"value\":\"426056431000059\",\"class\":\"output\",\"label\":\"Счёт получателя платежа\",\"type\":\"string\"}," +
                            "{\"id\":\"purpose\",\"value\":\"Own funds transfer under Agreement №012345. Without VAT.\",\"class\":\"output\",\"label\":\"Назначение платежа\",\"type\":\"string\"}" +
                        "],\"id\":\"accountRequisites\",\"stereotype\":\"account.requisites\",\"class\":\"output\",\"label\":\"Реквизиты счета для переводов в долларах США\",\"type\":\"structure\"}" +
                    "],\"label\":\"Реквизиты счета для переводов в рублях РФ\",\"downloadable\":true}";
        requisites = getObjectFromJSON(json, Requisites.class);
    }

    /**
     * Two fixed announcements, both pointing at image "1", returned as the live list by
     * getAnnouncements.
     */
    private void initAnnouncements() {
        Announcement announcement = new Announcement();
        announcement.setTitle("Lorem ipsum");
        announcement.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor " +
                "incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud " +
                "exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure " +
                "dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. " +
                "Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit " +
                "anim id est laborum.");
        announcement.setImage("1");
        announcements.add(announcement);

        announcement = new Announcement();
        announcement.setTitle("Attention! Spam!");
        announcement.setText("What are we supposed to do\nAfter all that we've been through\nWhere everything " +
                "that felt so right is wrong\nNow that the love is gone");
        announcement.setImage("1");
        announcements.add(announcement);
    }

    /**
     * Builds fifty entries with ids, pids and images "0" to "49" and matching category and
     * provider names. Their timestamps step back one day per entry, which gives
     * getRecentApplication five pages of ten.
     */
    private void initRecentApplications() {
        Date d = new Date();
        for (int i = 0; i < 50; i++) {
            RecentApplicationInformation r = new RecentApplicationInformation();
            r.setId(String.valueOf(i));
            r.setCategoryName("Category"+i);
            r.setProviderName("Provider"+i);
            r.setImage(String.valueOf(i));
            r.setPid(String.valueOf(i));
            // The same Date is moved back one day before each entry is formatted, so entry 0 is
            // one day before now and entry 49 is fifty days before. The timestamp is formatted
            // into a string at once, so moving the Date on the next pass cannot change entries
            // already made.
            d.setTime(d.getTime() - 86400000); //Отнимем сутки
            r.setTimestamp(DateHelper.formatDateTime(d));

            recentApplications.add(r);
        }

    }

    /**
     * Three categories, each tied to one region id: 62, 63 and 64. getApplicationCategories keeps
     * or drops them by checking those ids against the selected regions.
     */
    private void initApplicationCategories() {
        String json = "{ \"result\": 0," +
                "\"categories\": [" +
                "{\"cid\": \"1\",\"rids\": [\"62\"],\"name\": \"Card services\",\"image\": \"img_cardserv.png\"}," +
                "{\"cid\": \"2\",\"rids\": [\"63\"],\"name\": \"Account services\",\"image\": \"img_landline.png\"}," +
                "{\"cid\": \"3\",\"rids\": [\"64\"],\"name\": \"Other services\",\"image\": \"img_otherserv.png\"}" +
                "]" +
                "} ";

        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            ApplicationCategoriesResponse acr = mapper.readValue(json, ApplicationCategoriesResponse.class);
            List<ApplicationCategoryRecord> list = acr.getCategories();

            if (list != null)
                applicationCategories.addAll(list);

        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    /**
     * Parses four providers, pids 2000 to 2003, all in category 1, with MONEY, SELECT and STORAGE
     * parameters. getApplicationProviders returns the whole parsed list whatever argument it
     * receives.
     */
    private void initApplicationProviders() {
        String json = "{ \"result\": 0," +
                "\"providers\": [" +
                    "{"+
                    "\"pid\": \"2000\","+
                    "\"cid\": \"1\","+
                    "\"name\": \"Money\","+
                    "\"image\": \"img_checkbookreq.png\","+
                    "\"params\": ["+
                    "{\"id\": \"money1\", "+
                    "\"name\": \"Money can select currency\","+
                    "\"description\": \"Select available card or account\","+
                    "\"type\": \"MONEY\","+
                    "\"moneyOpts\": { "+
                    "\"currencyEditable\": true,"+
                    "\"defaultCurrency\": \"USD\", "+
                    "\"availableCurrencies\": \"USD,EUR\" "+
                    "}},"+
                    "{\"id\": \"money2\", "+
                    "\"name\": \"Money can not select currency\","+
                    "\"description\": \"Select available card or account\","+
                    "\"type\": \"MONEY\","+
                    "\"moneyOpts\": { "+
                    "\"currencyEditable\": false,"+
                    "\"defaultCurrency\": \"EUR\", "+
                    "\"availableCurrencies\": \"USD,EUR\" "+
                    "}},"+
                            "{\"id\": \"money3\", "+
                            "\"name\": \"Money with value\","+
                            "\"description\": \"Select available card or account\","+
                            "\"type\": \"MONEY\","+
                            "\"value\": \"100.55 USD\","+
                            "\"moneyOpts\": { "+
                            "\"currencyEditable\": true,"+
                            "\"defaultCurrency\": \"USD\", "+
                            "\"availableCurrencies\": \"USD,EUR\" "+
                            "}},"+
                    "{\"id\": \"pages\", "+
                    "\"name\": \"Number of pages\","+
                    "\"description\": \"Choose checkbook size\","+
                    "\"type\": \"SELECT\","+
                    "\"selectionList\": ["+
                    "{ \"value\":\"10\", \"label\": \"10 pages\" },"+
                    "{ \"value\":\"50\", \"label\": \"50 pages\"},"+
                    "{ \"value\":\"100\", \"label\": \"100 pages\"}"+
                    "]}"+
                    "]},"+
                    "{"+
                        "\"pid\": \"2001\","+
                        "\"cid\": \"1\","+
                        "\"name\": \"Card and Acccounts with value\","+
                        "\"image\": \"img_checkbookreq.png\","+
                        "\"params\": ["+
                            "{\"id\": \"source\", "+
                            "\"name\": \"Card with value\","+
                            "\"description\": \"Select available card or account\","+
                            "\"type\": \"STORAGE\","+
                            "\"value\": \"card:68\","+
                            "\"storageOpts\": { "+
                            "\"cardsAllowed\": true,"+
                            "\"availableCards\": \"DEBIT,CREDIT\","+
                            "\"accountsAllowed\": false}},"+

                            "{\"id\": \"source\", "+
                            "\"name\": \"Account with value\","+
                            "\"description\": \"Select available card or account\","+
                            "\"type\": \"STORAGE\","+
                            "\"value\": \"account:40817810900001120762\","+
                            "\"storageOpts\": { "+
                            "\"cardsAllowed\": false,"+
                            "\"availableAccounts\": \"ALL_FINANCE\"}},"+

                            "{\"id\": \"source\", "+
                            "\"name\": \"Linked Account with value\","+
                            "\"description\": \"Select available card or account\","+
                            "\"type\": \"STORAGE\","+
                            "\"value\": \"card:68[:40817810900001120762]\","+
                            "\"storageOpts\": { "+
                            "\"cardsAllowed\": false,"+
                            "\"availableAccounts\": \"ALL_FINANCE\"}},"+

                            "{\"id\": \"pages\", "+
                            "\"name\": \"Number of pages\","+
                            "\"description\": \"Choose checkbook size\","+
                            "\"type\": \"SELECT\","+
                            "\"selectionList\": ["+
                            "{ \"value\":\"10\", \"label\": \"10 pages\" },"+
                            "{ \"value\":\"50\", \"label\": \"50 pages\"},"+
                            "{ \"value\":\"100\", \"label\": \"100 pages\"}"+
                            "]}"+
                        "]"+
                    "},"+
                    "{"+
                        "\"pid\": \"2002\","+
                        "\"cid\": \"1\","+
                        "\"rids\": [\"400\"],"+
                        "\"name\": \"Select Accounts\","+
                        "\"image\": \"img_cardissuereq.png\","+
                        "\"params\": [" +
                            "{\"id\": \"source1\", " +
                                "\"name\": \"Account Card ALL_FINANCE \"," +
                                "\"description\": \"Select available card\"," +
                                "\"type\": \"STORAGE\"," +
                                "\"storageOpts\": { }}," +
                            "{\"id\": \"source2\", " +
                                "\"name\": \"Account CHECKING,SAVING,CREDIT\"," +
                                "\"description\": \"Select available card\"," +
                                "\"type\": \"STORAGE\"," +
                                "\"storageOpts\": { " +
                                    "\"cardsAllowed\": false,"+
                                    "\"availableAccounts\": \"CHECKING,SAVING,CREDIT\"}}," +
                            "{\"id\": \"source3\", " +
                                "\"name\": \"Account CHECKING\"," +
                                "\"description\": \"Select available card\"," +
                                "\"type\": \"STORAGE\"," +
                                "\"storageOpts\": { " +
                                    "\"cardsAllowed\": false,"+
                                    "\"availableAccounts\": \"CHECKING\"}}," +
                            "{\"id\": \"source4\", " +
                                "\"name\": \"Account SAVING\"," +
                                "\"description\": \"Select available card\"," +
                                "\"type\": \"STORAGE\"," +
                                "\"storageOpts\": { " +
                                    "\"cardsAllowed\": false,"+
                                    "\"availableAccounts\": \"SAVING\"}}," +
                            "{\"id\": \"source5\", " +
                                "\"name\": \"Account CREDIT\"," +
                                "\"description\": \"Select available card\"," +
                                "\"type\": \"STORAGE\"," +
                                "\"storageOpts\": { " +
                                    "\"cardsAllowed\": false,"+
                                    "\"availableAccounts\": \"CREDIT\"}}" +
                        "]"+
                    "},"+
                    "{" +
                        "\"pid\": \"2003\"," +
                        "\"cid\": \"1\"," +
                        "\"rids\": [\"200\"]," +
                        "\"name\": \"Select Cards\"," +
                        "\"image\": \"img_creditlimchange.png\"," +
                        "\"params\": [" +
                        "{\"id\": \"source1\", " +
                            "\"name\": \"Card DEBIT,CREDIT\"," +
                            "\"description\": \"Select DEBIT,CREDIT card\"," +
                            "\"type\": \"STORAGE\"," +
                            "\"storageOpts\": { " +
                            "\"availableCards\": \"DEBIT,CREDIT\"," +
                            "\"accountsAllowed\": false}}," +
                        "{\"id\": \"source2\", " +
                            "\"name\": \"Card DEBIT\"," +
                            "\"description\": \"Select DEBIT card\"," +
                            "\"type\": \"STORAGE\"," +
                            "\"storageOpts\": { " +
                            "\"availableCards\": \"DEBIT\"," +
                            "\"accountsAllowed\": false}}," +
                        "{\"id\": \"source3\", " +
                            "\"name\": \"Card CREDIT\"," +
                            "\"description\": \"Select CREDIT card\"," +
                            "\"type\": \"STORAGE\"," +
                            "\"storageOpts\": { " +
                                "\"availableCards\": \"CREDIT\"," +
                                "\"accountsAllowed\": false}}," +
                        "{\"id\": \"source4\", " +
                            "\"name\": \"Card OTHER\"," +
                            "\"description\": \"Select OTHER card\"," +
                            "\"type\": \"STORAGE\"," +
                            "\"storageOpts\": { " +
                                "\"availableCards\": \"OTHER\"," +
                                "\"accountsAllowed\": false}}," +
                        "{\"id\": \"limit\", " +
                            "\"name\": \"Limit\"," +
                            "\"description\": \"Enter new credit limit \"," +
                            "\"type\": \"MONEY\"," +
                            "\"moneyOpts\": { " +
                                "\"currencyEditable\": true,"+
                                "\"defaultCurrency\": \"USD\", " +
                                "\"availableCurrencies\": \"USD,EUR\" }}" +
                        "]" +
                    "}"+
                "]" +
            "}";
        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            ApplicationProvidersResponse apr = mapper.readValue(json, ApplicationProvidersResponse.class);
            List<ApplicationProviderRecord> list = apr.getProviders();
            if (list != null)
                applicationProviders.addAll(list);

        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    /**
     * Thirteen schedule rows numbered 65 to 77, kept in JSON order and returned as the live list
     * by getCreditPaymentSchedule. A failed parse leaves the list empty.
     */
    private void initCreditPaymentSchedule() {
        String json = "{ \"result\": 0, \"creditpaymentschedule\": ["+
                " { \"balanceOutAmount\": 1779998.22, \"number\": 65, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1786870.8, \"repaymentPeriod\": \"259\", \"mainDebtAmount\": 1364.97, \"percentsAmount\": 5507.61, \"timestamp\": \"2018-06-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 2226055.92, \"number\": 66, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226065.92, \"repaymentPeriod\": \"258\", \"mainDebtAmount\": 2.02, \"percentsAmount\": 7.98, \"timestamp\": \"2018-07-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1766253.06, \"number\": 67, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1773125.64, \"repaymentPeriod\": \"257\", \"mainDebtAmount\": 1406.97, \"percentsAmount\": 5465.61, \"timestamp\": \"2018-08-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1759380.48, \"number\": 68, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1766253.06, \"repaymentPeriod\": \"256\", \"mainDebtAmount\": 1427.97, \"percentsAmount\": 5444.61, \"timestamp\": \"2018-09-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1752507.9, \"number\": 69, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1759380.48, \"repaymentPeriod\": \"255\", \"mainDebtAmount\": 1448.97, \"percentsAmount\": 5423.61, \"timestamp\": \"2018-10-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1745635.32, \"number\": 70, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1752507.9, \"repaymentPeriod\": \"254\", \"mainDebtAmount\": 1469.97, \"percentsAmount\": 5402.61, \"timestamp\": \"2018-11-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 2226005.92, \"number\": 71, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226015.92, \"repaymentPeriod\": \"253\", \"mainDebtAmount\": 2.17, \"percentsAmount\": 7.83, \"timestamp\": \"2018-12-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1731890.16, \"number\": 72, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1738762.74, \"repaymentPeriod\": \"252\", \"mainDebtAmount\": 1511.97, \"percentsAmount\": 5360.61, \"timestamp\": \"2019-01-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1725017.58, \"number\": 73, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1731890.16, \"repaymentPeriod\": \"251\", \"mainDebtAmount\": 1532.97, \"percentsAmount\": 5339.61, \"timestamp\": \"2019-02-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1718145, \"number\": 74, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1725017.58, \"repaymentPeriod\": \"250\", \"mainDebtAmount\": 1553.97, \"percentsAmount\": 5318.61, \"timestamp\": \"2019-03-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1711272.42, \"number\": 75, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1718145, \"repaymentPeriod\": \"249\", \"mainDebtAmount\": 1574.97, \"percentsAmount\": 5297.61, \"timestamp\": \"2019-04-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 2225955.92, \"number\": 76, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2225965.92, \"repaymentPeriod\": \"248\", \"mainDebtAmount\": 2.32, \"percentsAmount\": 7.68, \"timestamp\": \"2019-05-22T00:00:00.000+03:00\" },"+
                " { \"balanceOutAmount\": 1697527.26, \"number\": 77, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1704399.84, \"repaymentPeriod\": \"247\", \"mainDebtAmount\": 1616.97, \"percentsAmount\": 5255.61, \"timestamp\": \"2019-06-22T00:00:00.000+03:00\" }"+
         "],"+
        "\"page\": 1}";

        try {
            DtoObjectMapper mapper = DtoObjectMapper.create();
            AccountCreditScheduleResponse acsr = mapper.readValue(json, AccountCreditScheduleResponse.class);
            List<CreditPaymentScheduleItem> list = acsr.getCreditpaymentschedule();
            if (list != null)
                creditPaymentSchedule.addAll(list);

        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }


    }

    /**
     * Builds two new offers on every call, so a caller that edits them changes nothing stored, and
     * two calls return separate lists.
     */
    public List<OfferInformation> getOffers() {
        List<OfferInformation> list = new ArrayList<>();

        OfferInformation offer = new OfferInformation();
        offer.setCaption("Special offer1");
        offer.setDescription("Shopping can be profitable 1");
        offer.setImage("1");
        offer.setTimestamp("20150920000000");
        offer.setUrl("http://vendor.example/");
        list.add(offer);

        offer = new OfferInformation();
        offer.setCaption("Special offer2");
        offer.setDescription("Shopping can be profitable 2");
        offer.setImage("2");
        offer.setTimestamp("20150920000000");
        offer.setUrl("http://vendor.example/");
        list.add(offer);

        return list;
    }

    /**
     * Returns a new list holding the stored cards. Adding or removing items in it leaves storage
     * alone, but the card objects are shared, so setting fields on them changes the stored cards.
     */
    public List<Card> getCards() {
        return new ArrayList<>(cards);
    }

    /**
     * Same shallow copy as getCards: the list is new, the NonFinancialCard objects are the stored
     * ones.
     */
    public List<NonFinancialCard> getCardsNonfinancial(){
        return new ArrayList<>(nonFinancialCards);
    }

    /**
     * Finds the first card with the given id and returns the stored object itself, not a copy. A
     * null id or an unknown id returns null.
     */
    public CardDetail getCardDetails(String requiredCardId) {
        if (requiredCardId == null)
            return null;

        CardDetail card = null;

        for (CardDetail curCard: cards) {
            if (requiredCardId.equals(curCard.getId())) {
                card = curCard;
                break;
            }
        }
        if (card == null)
            return null;

        // The shared requisites are attached to the stored card on each call, so after the first
        // lookup the card keeps them for callers that reach it through getCards too.
        card.setRequisites(requisites);

        return card;
    }

    /**
     * Returns the stored limit list of the first container whose id matches, so edits to the
     * returned list reach storage. A null id or an unknown card gives null.
     */
    public List<CardLimit> getCardLimits(String requiredCardId) {
        if (requiredCardId == null)
            return null;

        List<CardLimit> cardLimits = null;

        for (CardLimitContainer container: limits) {
            if (requiredCardId.equals(container.id)) {
                cardLimits = container.limits;
                break;
            }
        }
        if (cardLimits == null)
            return null;

        return cardLimits;
    }

    /**
     * Each nullable argument means "leave this field as it is", so a call with only a name renames
     * the card and keeps its status, active state and flag. Unknown or null ids are ignored.
     */
    public void changeCard(String id, String name, Integer status, Integer activeStatus, Integer flag) {
        if (id == null)
            return;

        CardDetail card = null;

        for (CardDetail curCard: cards) {
            if (id.equals(curCard.getId())) {
                card = curCard;
                break;
            }
        }
        if (card == null)
            return;

        if (name != null)
            card.setName(name);

        if (status != null)
            card.setStatus(status);

        if (activeStatus != null)
            card.setActive(activeStatus);

        // The flag is written to the first detail whose stereotype is "card.securityFlags": 1 sets
        // true, and any other value, such as 0 or 2, sets false. That output must be a
        // BooleanOutput or the cast throws, and every output before it must have a stereotype,
        // since equals is called on it.
        if (flag != null) {
            List<? extends Output> details = card.getDetails();
            Output out;
            for (int i = 0, size = details.size(); i < size; i++) {
                out = details.get(i);
                if (out.getStereotype().equals("card.securityFlags")) {
                    BooleanOutput booleanOutput = (BooleanOutput) out;
                    booleanOutput.setValue(flag == 1);
                    break;
                }
            }
        }
    }

    /**
     * Finds the history of the first container whose id matches a card or account, then filters
     * it. A null id, an unknown id or a type above 1 gives null. The result is always a new list,
     * but the records in it are the stored objects.
     */
    public List<OperationRecord> getHistory(String requiredCardId, int type, Date startDate, Date endDate, String operationFilter) {
        List<OperationRecord> historyRecords = null;

        // Only type values of 1 or less reach the lookup; type plays no other part in the result.
        if (requiredCardId == null || type > 1)
            return null;

        for (HistoryOperationContainer container: history) {
            if (requiredCardId.equals(container.id)) {
                historyRecords = container.history;
                break;
            }
        }

        if (historyRecords == null)
            return null;

        // The date filter applies only when both dates are given, and both bounds are exclusive. A
        // record stamped exactly at startDate or endDate is left out, so a window ending now can
        // miss an operation that was just executed.
        if (startDate != null && endDate != null) {
            List<OperationRecord> newList = new ArrayList<>();
            for (OperationRecord record: historyRecords) {
                Date operationDate = null;
                try {
                    // A record whose timestamp fails to parse keeps operationDate as null and is
                    // skipped, while the loop goes on with the others.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    operationDate = format.parse(record.getTimestamp());
                } catch (ParseException e) {
                    Log.e("FakeWebStorage", "Operation date parce error:" + e.getMessage());
                }
                if (operationDate != null
                        && startDate.before(operationDate)
                        && endDate.after(operationDate)
                        && filterByTransactionstate(operationFilter, record))
                    newList.add(record);
            }

            return newList;
        }

        // With no complete date range, only the transaction-state filter applies, so a null or
        // "all" filter returns every record in a new list.
        List<OperationRecord> newList = new ArrayList<>();
        for (OperationRecord record: historyRecords) {
            if (filterByTransactionstate(operationFilter, record))
                newList.add(record);
        }

        return  newList;
    }

    /**
     * && binds tighter than ||, so this reads: no filter, or "all", or the filter and the record
     * state are both "hold", or both "processed". Any other filter string rejects every record, so
     * an unknown filter gives an empty list rather than null.
     */
    private boolean filterByTransactionstate(String operationFilter, OperationRecord record) {
        return operationFilter == null || "all".equals(operationFilter) ||
                "hold".equals(operationFilter) && "hold".equals(record.getTransactionState()) ||
                "processed".equals(operationFilter) && "processed".equals(record.getTransactionState());
    }

    /**
     * Null cardId or limitId does nothing. currency, amount and opCount may be null to keep their
     * old values, but active is a primitive and is always written.
     */
    public void changeCardLimits(String cardId, String limitId, String currency, BigDecimal amount, Integer opCount, int active) {
        if (cardId == null || limitId == null)
            return;

        CardLimit cardLimit = null;

        // The loops do not stop at the first match, so if several limits share a uid on matching
        // containers, the last one found is the one changed.
        for (CardLimitContainer container: limits) {
            if (cardId.equals(container.id)) {
                for (CardLimit curLimit: container.limits) {
                    if (limitId.equals(curLimit.getUid()))
                        cardLimit = curLimit;
                }
            }
        }

        if (cardLimit == null)
            return;

        if (currency != null)
            cardLimit.setCurrency(currency);

        if (amount != null)
            cardLimit.setAmount(amount);

        if (opCount != null)
            cardLimit.setOpCount(opCount);

        cardLimit.setActive(active);
    }

    /**
     * A null or empty filter returns the stored list itself, so a caller editing it changes
     * storage. Otherwise a new list keeps recentOperations order, and a template is added once for
     * each context item equal to its type. For example, passing "payment" twice lists each payment
     * template twice.
     */
    public List<OperationTemplate> recentOperations(List<String> contextItems) {
        if (contextItems == null || contextItems.isEmpty())
            return recentOperations;

        List<OperationTemplate> recent = new ArrayList<>();

        for (OperationTemplate template: recentOperations) {
            for (String contextItem: contextItems) {
                if (contextItem.equals(template.getType()))
                    recent.add(template);
            }
        }
        return recent;
    }

    /**
     * Builds a transfer entry, places it first in recentOperations, records its uid for
     * saveTemplate, and books the debit and credit in history. The uid is worked out before the
     * insert, so with the four startup operations the first transfer gets "5".
     */
    public void executeTransfer(Money money, String sourceId, OperationSourceType sourceType, OperationsSubType subtype, String targetId, OperationSourceType targetType, String targetName, int flags, String fullName, String memo, List<TransferParameterRecord> params) {
        TransferTemplate template = new TransferTemplate();

        // The pattern is the one getHistory parses with, so the history records made from this
        // timestamp can be matched by date range. The format uses the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = format.format(new Date());

        setOperationTemplateParameter(template, money, sourceId, sourceType, timestamp, "transfer");
        template.setOperationSubtype(subtype);
        template.setMemo(memo);
        template.setTargetId(targetId);
        template.setTargetType(targetType);
        template.setFlags(flags);
        template.setFullName(fullName);
        template.setParams(params);

        // Insertion happens only after setOperationTemplateParameter has read the list size for
        // the uid. Inserting first would make the new entry take the next number instead.
        recentOperations.add(0, template);
        lastOperationUid = template.getUid();

        addToHistory(money, sourceId, sourceType, targetId, targetType, timestamp, "transfer");
    }

    /**
     * Follows the same steps as executeTransfer: shared fields and uid first, then the
     * repayment-only fields, insertion at index 0, lastOperationUid, and the two history records.
     */
    public void executeRepayment(Money money, String sourceId, OperationSourceType sourceType, String targetId, OperationSourceType targetType, String targetName, int flags, String fullName, String memo) {
        RepaymentTemplate template = new RepaymentTemplate();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = format.format(new Date());

        setOperationTemplateParameter(template, money, sourceId, sourceType, timestamp, "repayment");
        template.setMemo(memo);
        template.setTargetId(targetId);
        template.setTargetType(targetType);
        template.setFlags(flags);
        template.setFullName(fullName);
        // Repayments carry an empty parameter list rather than the caller's, so a repayment
        // template never holds parameters.
        template.setParams(new ArrayList<TransferParameterRecord>());

        recentOperations.add(0, template);
        lastOperationUid = template.getUid();

        addToHistory(money, sourceId, sourceType, targetId, targetType, timestamp, "repayment");
    }

    /**
     * money must not be null, because its sum and currency code are read directly. This sets only
     * the fields shared by all template kinds. The caller inserts the template afterwards, which
     * keeps the uid at that count plus one.
     */
    void setOperationTemplateParameter(OperationTemplate template, Money money, String sourceId, OperationSourceType sourceType, String timestamp, String type) {
        template.setAmount(money.getSum());
        template.setCurrency(money.getCurrencyCode());
        template.setSourceId(sourceId);
        template.setSourceType(sourceType);
        template.setTimestamp(timestamp);
        template.setType(type);
        // The uid is the count of operations ever held plus one, read before the caller inserts
        // the template. With the four operations loaded at startup, the first new transfer gets
        // uid "5" and the one after it gets "6", even after a delete. Every lookup compares uids
        // as strings, so a uid only works as a key while it is unique in recentOperations.
        template.setUid(String.valueOf(recentOperations.size() + deletedRecentOperations + 1));
    }

    /**
     * A null or unknown source records nothing, not even the credit, because the method returns
     * before looking for the target. Both records are stamped with the operation's own timestamp,
     * carry zero fee, and take the money's currency code as both amount and fee currency.
     */
    void addToHistory(Money money, String sourceAccountId, OperationSourceType sourceAccountType, String targetAccountId, OperationSourceType targetCardType, String timestamp, String operationType) {
        if (sourceAccountId == null)
            return;

        HistoryOperationContainer sourceAccountHistoryContainer = null;

        for (HistoryOperationContainer container: history) {
            if (sourceAccountId.equals(container.id)) {
                sourceAccountHistoryContainer = container;
                break;
            }
        }

        if (sourceAccountHistoryContainer == null)
            return;

        OperationRecord sourceRecord = new OperationRecord();
        // The source side gets the negated sum, so a transfer of 100 shows as -100 in the source
        // history and as +100 in the target history below.
        sourceRecord.setAmount(money.getSum().negate());
        sourceRecord.setCurrency(money.getCurrencyCode());
        sourceRecord.setDescription("Description");
        sourceRecord.setFeeAmount(new BigDecimal(0));
        sourceRecord.setFeeCurrency(money.getCurrencyCode());
        sourceRecord.setTid("1");
        sourceRecord.setBusinessType(BusinessType.PURCHASE);
        sourceRecord.setTimestamp(timestamp);
        sourceRecord.setType(operationType);

        // Inserting at index 0 keeps each history newest first, the same order
        // createOperationRecordList produced.
        sourceAccountHistoryContainer.history.add(0, sourceRecord);

        // The target side is optional: a null or unknown target leaves only the debit in place.
        if (targetAccountId == null)
            return;

        HistoryOperationContainer targetAccountHistoryContainer = null;

        for (HistoryOperationContainer container: history) {
            if (targetAccountId.equals(container.id)) {
                targetAccountHistoryContainer = container;
                break;
            }
        }

        if (targetAccountHistoryContainer == null)
            return;

        OperationRecord targetRecord = new OperationRecord();
        targetRecord.setAmount(money.getSum());
        targetRecord.setCurrency(money.getCurrencyCode());
        targetRecord.setDescription("Description");
        targetRecord.setFeeAmount(new BigDecimal(0));
        targetRecord.setFeeCurrency(money.getCurrencyCode());
        targetRecord.setTid("1");
        targetRecord.setBusinessType(BusinessType.PURCHASE);
        targetRecord.setTimestamp(timestamp);
        targetRecord.setType(operationType);

        targetAccountHistoryContainer.history.add(0, targetRecord);

    }

    /**
     * Looks up the first recent operation with the uid and runs it again with the new money. A
     * transfer or repayment comes back as a new entry with a fresh uid at the front of the list,
     * and the old entry stays as it was. An unknown uid or an unlisted type does nothing.
     */
    public void executeRecent(String uid, Money money, String targetName) {
        if (uid == null)
            return;

        OperationTemplate template = null;

        for (OperationTemplate curTemplate: recentOperations) {
            if (uid.equals(curTemplate.getUid())) {
                template = curTemplate;
                break;
            }
        }

        if (template == null)
            return;

        // The type string picks the cast, so an entry whose type says payment must be a
        // PaymentTemplate, and so on, or a ClassCastException is thrown. Entries created by
        // executeTransfer and executeRepayment always pair their type string with the matching
        // class.
        if ("payment".equals(template.getType())) {
            PaymentTemplate paymentTemplate = (PaymentTemplate) template;
            paymentService.executePayment(money, paymentTemplate.getPid(), paymentTemplate.getSourceId(), paymentTemplate.getSourceType());
        } else if ("transfer".equals(template.getType())) {
            TransferTemplate transferTemplate = (TransferTemplate) template;
            executeTransfer(
                    money,
                    transferTemplate.getSourceId(),
                    transferTemplate.getSourceType(),
                    transferTemplate.getOperationSubtype(),
                    transferTemplate.getTargetId(),
                    transferTemplate.getTargetType(),
                    targetName,
                    transferTemplate.getFlags(),
                    transferTemplate.getFullName(),
                    transferTemplate.getMemo(),
                    transferTemplate.getParams()
            );

        } else if ("repayment".equals(template.getType())) {
            RepaymentTemplate repaymentTemplate = (RepaymentTemplate) template;
            executeRepayment(
                    money,
                    repaymentTemplate.getSourceId(),
                    repaymentTemplate.getSourceType(),
                    repaymentTemplate.getTargetId(),
                    repaymentTemplate.getTargetType(),
                    targetName,
                    repaymentTemplate.getFlags(),
                    repaymentTemplate.getFullName(),
                    repaymentTemplate.getMemo()
            );
        }
    }

    /**
     * Names and saves the operation whose uid is in lastOperationUid, then clears that field. For
     * example, after a transfer with uid "5", the first call adds "5" to templatesUIDs, and a
     * second call returns at once. If that operation was deleted in between, nothing is saved and
     * the uid is kept.
     */
    public void saveTemplate(String operationUid, String templateName, boolean isLarge) {
        if (lastOperationUid == null)
            return;

        OperationTemplate operationTemplate = null;

        for (OperationTemplate template: recentOperations) {
            if (lastOperationUid.equals(template.getUid())) {
                operationTemplate = template;
                break;
            }
        }

        if (operationTemplate == null)
            return;

        operationTemplate.setName(templateName);

        templatesUIDs.add(operationTemplate.getUid());
        lastOperationUid = null;
    }

    /**
     * Walks templatesUIDs first, so results come in save order. For each uid it adds every recent
     * operation with that uid, filtered by type when templateType is neither null nor empty. A
     * saved uid whose operation has been deleted from recentOperations simply adds nothing.
     */
    public List<OperationTemplate> getTemplates(String templateType, String contextItem) {
        List<OperationTemplate> list = new ArrayList<>();

        boolean isFilterByType = templateType != null && !templateType.isEmpty();

        for (String uid: templatesUIDs) {

            for (OperationTemplate template: recentOperations) {
                // Reads as: the uid matches, and either no type filter applies or the template's
                // type equals templateType.
                if (uid.equals(template.getUid()) && (isFilterByType && templateType.equals(template.getType()) || !isFilterByType))
                    list.add(template);
            }
        }

        return list;
    }

    /**
     * Removes only the first occurrence of the uid from templatesUIDs. The operation stays in
     * recentOperations, so it remains reachable as a recent operation and can be saved again.
     */
    public void deleteTemplate(String uid) {
        if (uid == null)
            return;

        for (int i = 0, size = templatesUIDs.size(); i < size; i++) {
            if (uid.equals(templatesUIDs.get(i))) {
                templatesUIDs.remove(i);
                break;
            }
        }
    }

    /**
     * Removes the first operation with the uid and raises the delete count so later uids do not go
     * back down. A matching entry left in templatesUIDs stays there, but getTemplates then finds
     * nothing for it.
     */
    public void deleteRecent(String uid) {
        if (uid == null)
            return;

        for (int i = 0, size = recentOperations.size(); i < size; i++) {
            if (uid.equals(recentOperations.get(i).getUid())) {
                recentOperations.remove(i);
                deletedRecentOperations++;
                break;
            }
        }
    }

    /**
     * Renames the first recent operation with the uid, whether or not it is a saved template;
     * newName may be null and is set as given.
     */
    public void changeTemplate(String uid, String newName) {
        if (uid == null)
            return;

        for (OperationTemplate template: recentOperations) {
            if (uid.equals(template.getUid())) {
                template.setName(newName);
                break;
            }
        }
    }

    /**
     * Live list loaded by initCardAuthRestrictions; a caller that edits it changes what later
     * calls return.
     */
    public List<CardRestrictionsResponse.OpType> getOpTypes() {
        return operationTypes;
    }

    /**
     * Live list of the seven loaded regions, shared the same way as getOpTypes.
     */
    public List<CardRestrictionsResponse.Region> getRegions() {
        return regions;
    }

    /**
     * Returns the stored restriction list of the first card container with the id, so edits reach
     * storage. A null id or a card with no container gives null, while a card whose parse failed
     * gives an empty list.
     */
    public List<CardRestrictionsResponse.Restriction> getRestrictions(String cardID) {
        if (cardID == null)
            return null;

        List<CardRestrictionsResponse.Restriction> restrictions = null;

        for (CardRestrictionsContainer container: cardsAuthRestrictions) {
            if (cardID.equals(container.scid)) {
                restrictions = container.restrictions;
                break;
            }
        }

        if (restrictions == null)
            return null;

        return restrictions;
    }

    /**
     * Any null argument does nothing. Only the first restriction matching both the type uid and
     * the region uid is changed; since each card holds one entry per pair, that is the only one
     * there is.
     */
    public void changeCardRestriction(String cardID, String opTypeUid, String regionUid, Integer activeState) {
        if (cardID == null || opTypeUid == null || regionUid == null || activeState == null)
            return;


        List<CardRestrictionsResponse.Restriction> restrictions = null;

        for (CardRestrictionsContainer container: cardsAuthRestrictions) {
            if (cardID.equals(container.scid)) {
                restrictions = container.restrictions;
                break;
            }
        }

        if (restrictions == null)
            return;

        CardRestrictionsResponse.Restriction restriction = null;

        for (CardRestrictionsResponse.Restriction curRestriction: restrictions) {
            if (opTypeUid.equals(curRestriction.getOpTypeUid()) && regionUid.equals(curRestriction.getRegionUid())) {
                restriction = curRestriction;
                break;
            }
        }

        if (restriction == null)
            return;

        restriction.setActive(activeState);
    }

    public String getPassword() {
        return password;
    }

    /**
     * Empty input or exactly "666" gives 121. Digit-only input starting with "666" gives the
     * digits after that prefix as a number. Anything else, including letters or another prefix,
     * gives 0.
     */
    public static int checkPassword(String password) {
        if (TextUtils.isEmpty(password) || "666".equals(password))
            return 121;

        // A numeric password "666<n>" yields n as the result
        if (isNumeric(password)) {
            if (password.startsWith("666")) {
                // Worked example: "6663" leaves "3" and returns 3, and "66605" leaves "05", which
                // parseInt reads as 5. A remainder too long for an int makes parseInt throw
                // NumberFormatException.
                String remainingAttempts = password.substring(3, password.length());
                return Integer.parseInt(remainingAttempts);
            }
        }
        return 0;
    }

    /**
     * matches needs the whole string to be ASCII digits 0 to 9 with at least one of them. The
     * string must not be null, because matches is called on it.
     */
    public static boolean isNumeric(String str)
    {
        return str.matches("[0-9]+");
    }

    /**
     * A null password is ignored and the old one is kept; any other string, including an empty
     * one, replaces it.
     */
    public void setPassword(String newPassword) {
        if (newPassword == null)
            return;
        password = newPassword;
    }

    /**
     * Only range 0 or 1 is accepted; anything else gives null. Range 0 parses a set of twenty
     * points and range 1 a set of twenty-one. Each call parses again, so callers get new objects
     * and cannot change what the next call returns. A failed parse also gives null.
     */
    public List<BranchPoint> getPointsByCoord(int range) {
        if (range > 1 || range < 0)
            return null;

        String jsonString;

        if (range == 0) {
            jsonString = "{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": [{\"uid\" : 648, \"address\": \"Address 1\", \"distance\" : 165, \"latitude\" : 12.362674, \"name\" : \"DAB AGENCE 1\", \"type\" : 1, \"longitude\" : -1.517864, \"status\" : 1}, {\"uid\" : 626, \"address\" : \"Address 2\", \"distance\" : 750, \"latitude\" : 12.366971, \"name\" : \"DAB AGENCE 2\" , \"type\" : 1, \"longitude\" : -1.515229, \"status\" : 1}, {\"uid\" : 666, \"address\" : \"Address 3\", \"distance\" : 855, \"latitude\" : 12.368587, \"name\" : \"DAB AGENCE 3\", \"type\" : 1, \"longitude\" : -1.517727, \"status\" : 1}, {\"uid\" : 722, \"address\" : \"Address 4\", \"distance\" : 922, \"latitude\" : 12.368483, \"name\" : \"DAB 4\", \"type\" : 1, \"longitude\" : -1.521593, \"status\" : 1}, {\"uid\" : 652, \"address\" : \"Address 5\", \"distance\" : 975, \"latitude\" : 12.367607, \"name\" : \"DAB AGENCE 5\", \"type\" : 1, \"longitude\" : -1.523844, \"status\" : 1}, {\"uid\" : 630, \"address\" : \"Address 6\", \"distance\" : 1175, \"latitude\" : 12.370438, \"name\" : \"DAB AGENCE 6\" , \"type\" : 1, \"longitude\" : -1.522519, \"status\" : 1}, {\"uid\" : 650, \"address\" : \"Address 7\", \"distance\" : 1433, \"latitude\" : 12.371342, \"name\" : \"DAB AGENCE 7\", \"type\" : 1, \"longitude\" : -1.525433, \"status\" :1}, {\"uid\" : 720, \"address\" : \"Address 8\", \"distance\" : 1656, \"latitude\" : 12.367166, \"name\" : \"DAB 8\", \"type\" :1, \"longitude\" : -1.531429, \"status\" : 1}, {\"uid\" : 719, \"address\" : \"Address 9\", \"distance\" : 1674, \"latitude\" : 12.348077, \"name\" : \"DAB 9\", \"type\" : 1, \"longitude\" : -1.523642, \"status\" : 1}, {\"uid\" : 628, \"address\" : \"Address 10\", \"distance\" : 1738, \"latitude\" : 12.349029, \"name\" : \"DAB AGENCE 10\", \"type\" : 1, \"longitude\" : -1.526696, \"status\" : 0}, { \"uid\" : 632, \"address\" : \"Address 11\", \"distance\" : 1993, \"latitude\" : 12.369042, \"name\" : \"DAB AGENCE 11\", \"type\" :1, \"longitude\" : -1.502819, \"status\" :1}, {\"uid\" : 654, \"address\" : \"Address 12\", \"distance\" : 2532, \"latitude\" : 12.378003, \"name\" : \"DAB AGENCE 12\", \"type\" : 1, \"longitude\" : -1.532268, \"status\" : 1}, {\"uid\" : 644, \"address\" : \"Address 13\", \"distance\" : 2878, \"latitude\" : 12.359481, \"name\" : \"DAB AGENCE 13\", \"type\" : 1, \"longitude\" : -1.543302, \"status\" : 1}, {\"uid\" : 724, \"address\" : \"Address 14\", \"distance\" : 3001, \"latitude\" : 12.38384, \"name\" : \"DAB 14\", \"type\" : 1, \"longitude\" : -1.505915, \"status\" : 1}, {\"uid\" : 670, \"address\" : \"Address 15\", \"distance\" : 3360, \"latitude\" : 12.37632, \"name\" : \"DAB AGENCE 15\", \"type\" : 1, \"longitude\" : -1.49335, \"status\" : 1}, {\"uid\" : 717, \"address\" : \"Address 16\", \"distance\" : 3510, \"latitude\" : 12.349219, \"name\" : \"DAB 16\", \"type\" : 1, \"longitude\" : -1.490334, \"status\" : 1}, {\"uid\" : 634, \"address\" : \"Address 17\", \"distance\" : 4917, \"latitude\" : 12.320598, \"name\" : \"DAB AGENCE 17\", \"type\" : 1, \"longitude\" : -1.528126, \"status\" : 1}, {\"uid\" : 639, \"address\" : \"Address 18\", \"distance\" : 5047, \"latitude\" : 12.370651, \"name\" : \"AGENCE 18\", \"type\" : 2, \"longitude\" : -1.475353, \"status\" : 1}, {\"uid\" : 638, \"address\" : \"Address 19\", \"distance\" : 5185, \"latitude\" : 12.329941, \"name\" : \"DAB AGENCE 19\", \"type\" : 1, \"longitude\" : -1.550053, \"status\" : 1}, {\"uid\" : 668, \"address\" : \"Address 20\", \"distance\" : 6325, \"latitude\" : 12.309102, \"name\" : \"DAB AGENCE 20\", \"type\" : 1, \"longitude\" : -1.504925, \"status\" : 1}] , \"success\": true }";
        } else {
            jsonString = "{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": [{ \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, \"longitude\": 37.635566, \"distance\": 1535, \"status\": 1, \"type\": 1 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"ATM 2\", \"uid\": \"21\", \"latitude\": 55.746765, \"longitude\": 37.626585, \"distance\": 1921, \"status\": 1, \"type\": 1 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"ATM 3\", \"uid\": \"27\", \"latitude\": 55.768739, \"longitude\": 37.645571, \"distance\": 2198, \"status\": 1, \"type\": 1 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"ATM 4\", \"uid\": \"69\", \"latitude\": 55.768693, \"longitude\": 37.641983, \"distance\": 2270, \"status\": 1, \"type\": 1 }, { \"address\": \"Address5\", \"description\": \"Full description5\", \"name\": \"ATM 5\", \"uid\": \"1\", \"latitude\": 55.75989, \"longitude\": 37.62379, \"distance\": 2312, \"status\": 1, \"type\": 1 }, { \"address\": \"Address6\", \"description\": \"Full description6\", \"name\": \"ATM 6\", \"uid\": \"11\", \"latitude\": 55.738903, \"longitude\": 37.625049, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address7\", \"description\": \"Full description7\", \"name\": \"ATM 7\", \"uid\": \"25\", \"latitude\": 55.731262, \"longitude\": 37.666036, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address8\", \"description\": \"Full description8\", \"name\": \"ATM 8\", \"uid\": \"4\", \"latitude\": 55.739793, \"longitude\": 37.623348, \"distance\": 2444, \"status\": 1, \"type\": 1 }, { \"address\": \"Address9\", \"description\": \"Full description9\", \"name\": \"ATM 9\", \"uid\": \"3\", \"latitude\": 55.75789, \"longitude\": 37.61779, \"distance\": 2584, \"status\": 2, \"type\": 1 }, { \"address\": \"Address10\", \"description\": \"Full description10\", \"name\": \"ATM 10\", \"uid\": \"2\", \"latitude\": 55.75299, \"longitude\": 37.61469, \"distance\": 2662, \"status\": 1, \"type\": 1 }, { \"address\": \"Address11\", \"description\": \"Full description11\", \"name\": \"ATM 11\", \"uid\": \"9\", \"latitude\": 55.755393, \"longitude\": 37.611508, \"distance\": 2911, \"status\": 1, \"type\": 1 }, { \"address\": \"Address12\", \"description\": \"Full description12\", \"name\": \"ATM 12\", \"uid\": \"5\", \"latitude\": 55.731073, \"longitude\": 37.613985, \"distance\": 3552, \"status\": 2, \"type\": 1 }, { \"address\": \"Address13\", \"description\": \"Full description13\", \"name\": \"ATM 13\", \"uid\": \"10\", \"latitude\": 55.7226, \"longitude\": 37.674505, \"distance\": 3556, \"status\": 0, \"type\": 1 }, { \"address\": \"Address14\", \"description\": \"Full description14\", \"name\": \"Branch 14\", \"uid\": \"31\", \"latitude\": 55.753083, \"longitude\": 37.587614, \"distance\": 4448, \"status\": 1, \"type\": 2 }, { \"address\": \"Address15\", \"description\": \"Full description15\", \"name\": \"Branch 15\", \"uid\": \"7\", \"latitude\": 55.75932, \"longitude\": 37.587501, \"distance\": 4559, \"status\": 2, \"type\": 2 }, { \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"Branch 1\", \"uid\": \"15\", \"latitude\": 55.753253, \"longitude\": 37.584127, \"distance\": 4679, \"status\": 0, \"type\": 2 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"Branch 2\", \"uid\": \"14\", \"latitude\": 55.791151, \"longitude\": 37.670692, \"distance\": 4861, \"status\": 1, \"type\": 2 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"Branch 3\", \"uid\": \"8\", \"latitude\": 55.780081, \"longitude\": 37.601479, \"distance\": 4927, \"status\": 1, \"type\": 2 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"Branch 4\", \"uid\": \"35\", \"latitude\": 55.803479, \"longitude\": 37.637704, \"distance\": 6296, \"status\": 1, \"type\": 2 }, { \"address\": \"Address type 3\", \"description\": \"Full description4\", \"name\": \"Agent 1\", \"uid\": \"36\", \"latitude\": 55.883479, \"longitude\": 37.687704, \"distance\": 6296, \"status\": 1, \"type\": 4 }, { \"address\": \"Address type 4\", \"description\": \"Full description4\", \"name\": \"Merchant 1\", \"uid\": \"37\", \"latitude\": 55.823479, \"longitude\": 37.627704, \"distance\": 6296, \"status\": 1, \"type\": 8 }], \"success\": true }";
        }

        PointsResponse pointsResponse = getObjectFromJSON(jsonString, PointsResponse.class);

        if (pointsResponse == null)
            return null;

        return pointsResponse.getPoints();
    }

    /**
     * Parses the same points string as getPointsByCoord with range 1, so both return equal but
     * separate lists.
     */
    public List<BranchPoint> getPointsByTile() {
        String jsonString = "{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": [{ \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, \"longitude\": 37.635566, \"distance\": 1535, \"status\": 1, \"type\": 1 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"ATM 2\", \"uid\": \"21\", \"latitude\": 55.746765, \"longitude\": 37.626585, \"distance\": 1921, \"status\": 1, \"type\": 1 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"ATM 3\", \"uid\": \"27\", \"latitude\": 55.768739, \"longitude\": 37.645571, \"distance\": 2198, \"status\": 1, \"type\": 1 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"ATM 4\", \"uid\": \"69\", \"latitude\": 55.768693, \"longitude\": 37.641983, \"distance\": 2270, \"status\": 1, \"type\": 1 }, { \"address\": \"Address5\", \"description\": \"Full description5\", \"name\": \"ATM 5\", \"uid\": \"1\", \"latitude\": 55.75989, \"longitude\": 37.62379, \"distance\": 2312, \"status\": 1, \"type\": 1 }, { \"address\": \"Address6\", \"description\": \"Full description6\", \"name\": \"ATM 6\", \"uid\": \"11\", \"latitude\": 55.738903, \"longitude\": 37.625049, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address7\", \"description\": \"Full description7\", \"name\": \"ATM 7\", \"uid\": \"25\", \"latitude\": 55.731262, \"longitude\": 37.666036, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address8\", \"description\": \"Full description8\", \"name\": \"ATM 8\", \"uid\": \"4\", \"latitude\": 55.739793, \"longitude\": 37.623348, \"distance\": 2444, \"status\": 1, \"type\": 1 }, { \"address\": \"Address9\", \"description\": \"Full description9\", \"name\": \"ATM 9\", \"uid\": \"3\", \"latitude\": 55.75789, \"longitude\": 37.61779, \"distance\": 2584, \"status\": 2, \"type\": 1 }, { \"address\": \"Address10\", \"description\": \"Full description10\", \"name\": \"ATM 10\", \"uid\": \"2\", \"latitude\": 55.75299, \"longitude\": 37.61469, \"distance\": 2662, \"status\": 1, \"type\": 1 }, { \"address\": \"Address11\", \"description\": \"Full description11\", \"name\": \"ATM 11\", \"uid\": \"9\", \"latitude\": 55.755393, \"longitude\": 37.611508, \"distance\": 2911, \"status\": 1, \"type\": 1 }, { \"address\": \"Address12\", \"description\": \"Full description12\", \"name\": \"ATM 12\", \"uid\": \"5\", \"latitude\": 55.731073, \"longitude\": 37.613985, \"distance\": 3552, \"status\": 2, \"type\": 1 }, { \"address\": \"Address13\", \"description\": \"Full description13\", \"name\": \"ATM 13\", \"uid\": \"10\", \"latitude\": 55.7226, \"longitude\": 37.674505, \"distance\": 3556, \"status\": 0, \"type\": 1 }, { \"address\": \"Address14\", \"description\": \"Full description14\", \"name\": \"Branch 14\", \"uid\": \"31\", \"latitude\": 55.753083, \"longitude\": 37.587614, \"distance\": 4448, \"status\": 1, \"type\": 2 }, { \"address\": \"Address15\", \"description\": \"Full description15\", \"name\": \"Branch 15\", \"uid\": \"7\", \"latitude\": 55.75932, \"longitude\": 37.587501, \"distance\": 4559, \"status\": 2, \"type\": 2 }, { \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"Branch 1\", \"uid\": \"15\", \"latitude\": 55.753253, \"longitude\": 37.584127, \"distance\": 4679, \"status\": 0, \"type\": 2 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"Branch 2\", \"uid\": \"14\", \"latitude\": 55.791151, \"longitude\": 37.670692, \"distance\": 4861, \"status\": 1, \"type\": 2 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"Branch 3\", \"uid\": \"8\", \"latitude\": 55.780081, \"longitude\": 37.601479, \"distance\": 4927, \"status\": 1, \"type\": 2 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"Branch 4\", \"uid\": \"35\", \"latitude\": 55.803479, \"longitude\": 37.637704, \"distance\": 6296, \"status\": 1, \"type\": 2 }, { \"address\": \"Address type 3\", \"description\": \"Full description4\", \"name\": \"Agent 1\", \"uid\": \"36\", \"latitude\": 55.883479, \"longitude\": 37.687704, \"distance\": 6296, \"status\": 1, \"type\": 4 }, { \"address\": \"Address type 4\", \"description\": \"Full description4\", \"name\": \"Merchant 1\", \"uid\": \"37\", \"latitude\": 55.823479, \"longitude\": 37.627704, \"distance\": 6296, \"status\": 1, \"type\": 8 }], \"success\": true }";
        PointsResponse pointsResponse = getObjectFromJSON(jsonString, PointsResponse.class);

        if (pointsResponse == null)
            return null;

        return pointsResponse.getPoints();
    }

    /**
     * Parses four news items on every call, so each caller gets new objects. A failed parse gives
     * null rather than an empty list.
     */
    public List<News> getNews() {
        String jsonString = "{ \"description\": null," +
                            "\"result\": 0," +
                            "\"news\": [" +
                                "{\"caption\": \"Northwind Trust chooses Nimbus to boost its card business\"," +
                                    "\"description\": \"Dubai, UAE, 30 may 2016. Acme Payments, a world leading provider of payment solutions, announces that Northwind Trust (NWT) has selected Nimbus suite to enhance its payment business. Nimbus is to replace the existing legacy ACI Open2 platform to enable the bank to meet its objective of having a modern and flexible platform to continue to adapt to the changing retail banking market.\"," +
                                    "\"image\": null," +
                                    "\"imageBinary\": null," +
                                    "\"timestamp\": \"20160530121200\"," +
                                    "\"url\": \"http://vendor.example/news/1\"" +
                                "}," +
                                "{\"caption\": \"Acme Payments delivers payments interoperability for the first time in Ethiopia\"," +
                                    "\"description\": \"Pretoria, South Africa, 12 May 2016. Acme Payments, a world leading provider of payment solutions, announces the launch of the national payment system of Ethiopia, Contoso Clearing based on Nimbus. As of today for the first time, all 17 of the countries retail banks are connected together via the unified payment system.\"," +
                                    "\"image\": null," +
                                    "\"imageBinary\": null," +
                                    "\"timestamp\": \"20160512121200\"," +
                                    "\"url\": \"http://vendor.example/news/2\"" +
                                "}," +
                                "{\"caption\": \"The Banker Africa Award recognises Acme Payments as “Best Payments Solution Provider”\"," +
                                    "\"description\": \"Pretoria, South Africa, 11 April 2016. Acme Payments, a world leading provider of payment solutions, is pleased to announce it has been recognised as the Best Payments Solution Provider in South Africa, by The Banker Africa Award. All the winners in 29 categories reflect the diversity and evolution of the Southern African region, with fast-growing country-specific institutions recognised alongside first-tier regional banks.\"," +
                                    "\"image\": null," +
                                    "\"imageBinary\": null," +
                                    "\"timestamp\": \"20160412121200\"," +
                                    "\"url\": \"http://vendor.example/news/3\"" +
                                "}," +
                                "{\"caption\": \"Nimbus empowers entire Afghanistan national payment system\"," +
                                    "\"description\": \"Dubai, UAE, 30 March 2016. Acme Payments, a world leading provider of payment solutions, announces the launch of yet another national payment system based on Nimbus. Fabrikam Network (FN) is a consortium of financial institutions funded by Da Afghanistan Bank (standing as the Central Bank) through the World Bank, and is aimed to help in developing the retail banking market in Afghanistan by providing innovative electronic and mobile payment services.\"," +
                                    "\"image\": null," +
                                    "\"imageBinary\": null," +
                                    "\"timestamp\": \"20160330121200\"," +
                                    "\"url\": \"http://vendor.example/news/4\"" +
                                "}" +
                            "]," +
                            "\"success\": true}";
        NewsResponse newsResponse = getObjectFromJSON(jsonString, NewsResponse.class);

        if (newsResponse == null)
            return null;

        return newsResponse.getNews();
    }

    /**
     * Parses seven messages that differ only in title, fresh on each call; a failed parse gives
     * null.
     */
    public List<Message> getMessages() {
        String jsonString = "{ \"description\": null," +
                            "\"result\": 0," +
                            "\"messages\": [" +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 1\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 2\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 3\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 4\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 5\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 6\"}," +
                                "{\"sender\": \"Default administrator\"," +
                                "\"text\": \"Acme Payments, the leading provider of Open System payment solutions, announces the launch of Nimbus Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Nimbus HCE solution is compliant to all functional and security standards set by international payment systems.\"," +
                                "\"timestamp\": \"20150928161506\"," +
                                "\"title\": \"Mobile Bank System 7\"}" +
                                "],\"success\": true}";
        MessagesResponse messagesResponse = getObjectFromJSON(jsonString, MessagesResponse.class);

        if (messagesResponse == null)
            return null;

        return messagesResponse.getMessages();
    }

    /**
     * Parses six subsidiaries in JSON order. Their order field runs 1 to 6 while the codes do not,
     * so the entry with order 4 has code 0006; anything that sorts by order rather than by code
     * relies on that. A failed parse gives null.
     */
    public List<Subsidiary> getSubsidiaries() {
        String jsonString = "{ \"description\": null, \"result\": 0, \"subsidiaries\": [{ \"code\": \"0001\", \"name\": \"Branch 0001\", \"order\": 1 }, { \"code\": \"0002\", \"name\": \"Branch 0002\", \"order\": 2 }, { \"code\": \"0003\", \"name\": \"Branch 0003\", \"order\": 3 }, { \"code\": \"0006\", \"name\": \"Branch 0006\", \"order\": 4 }, { \"code\": \"0005\", \"name\": \"Branch 0005\", \"order\": 5 }, { \"code\": \"0004\", \"name\": \"Branch 0004\", \"order\": 6 }], \"success\": true }";
        SubsidiariesResponse subsidiariesResponse = getObjectFromJSON(jsonString, SubsidiariesResponse.class);

        if (subsidiariesResponse == null)
            return null;

        return subsidiariesResponse.getSubsidiaries();
    }

    /**
     * Returns the live device list with the current device first, so detachDevice's removals show
     * in any list a caller already holds.
     */
    public List<DeviceInformation> getDevices() {
        return devices;
    }

    /**
     * Removes the first device with the given devid, which may be the current device itself. Null
     * or unknown ids leave the list unchanged.
     */
    public void detachDevice(String devid) {
        if (devid == null)
            return;

        for (int i = 0, size = devices.size(); i < size; i++) {
            if (devid.equals(devices.get(i).getDevid())) {
                devices.remove(i);
                break;
            }
        }
    }

    /**
     * Same list object as getSelectedRegionsIDs.
     */
    public List<String> getSelectedRegions() {
        return selectedRegionsIDs;
    }

    /**
     * Null resets the selection to a new empty list, which makes getApplicationCategories return
     * every category. Otherwise the caller's list is kept as it is, so later edits to it by the
     * caller change the filter.
     */
    public void setSelectedRegions(List<String> ids) {
        if (ids == null)
            selectedRegionsIDs = new ArrayList<>();
        else
            selectedRegionsIDs = ids;
    }

    public String getResourceAvatarId() {
        return resourceAvatarId;
    }

    /**
     * Stored as given, null included; getResourceAvatarId returns it until it is set again.
     */
    public void setResourceAvatarId(String resourceAvatarId) {
        this.resourceAvatarId = resourceAvatarId;
    }

    /**
     * Passes the query parameters to enrollmentService and returns its response unchanged.
     */
    public EnrollmentResponse getEnrollmentResponse(Map<String, String> queryParams) {
        return enrollmentService.getEnrollmentResponse(queryParams);
    }

    public EnrollmentOtpResponse getEnrollmentOtpResponse() {
        return enrollmentService.getEnrollmentOtpResponse();
    }

    /**
     * Always answers with one data-capture step holding a single required string field with id
     * "docId", built fresh each call whatever query parameters are passed.
     */
    public PasswordResetStepResponse getPasswordResetStepResponse(Map<String, String> queryParams) {
        PasswordResetStepResponse response = new PasswordResetStepResponse();

        DynamicStep step = new DynamicStep();
        step.type = DynamicStep.Type.DATA_CAPTURE;

        step.fields = new ArrayList<>();
        StringStepField stringStepField = new StringStepField();
        stringStepField.id = "docId";
        stringStepField.label = "User identifier";
        stringStepField.required = true;
        stringStepField.placeholder = "Enter identifier";

        step.fields.add(stringStepField);

        response.setStep(step);

        return response;
    }

    /**
     * Returns the live account list, so changeAccount and changeAccountActivation results show
     * through it, and a caller's edits reach storage.
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * Copies the first account with a matching id into a new AccountDetail, adds fixed detail
     * outputs and the shared requisites. A null or unknown id returns null.
     */
    public AccountDetail getAccountDetails(String accountId) {
        Account account = null;

        for (Account temporary: accounts) {
            if (temporary.getId().equals(accountId)) {
                account = temporary;
                break;
            }
        }

        if (account == null)
            return null;

        AccountDetail detail = new AccountDetail();
        detail.setBalance(account.getBalance());
        // The detail always reports status 0, whatever the stored account holds; account 3, stored
        // with status 22, still comes back as 0 here.
        detail.setStatus(0);
        detail.setName(account.getName());
        detail.setNumber(account.getNumber());
        detail.setType(account.getType());
        detail.setCurrency(account.getCurrency());
        detail.setId(account.getId());

        // The hold amount of 1000, credit limit of 100000 and contract number are fixed, in
        // rubles, for every account whatever its own currency, and they are rebuilt on each call.
        List<Output> details = new ArrayList<>();
        MoneyOutput moneyOutput = new MoneyOutput();
        moneyOutput.setId("holdAmount");
        moneyOutput.setStereotype("account.hold");
        moneyOutput.setLabel("Hold amount");
        MoneyParameterObject moneyParameterObject = new MoneyParameterObject();
        moneyParameterObject.setAmount(BigDecimal.valueOf(1000));
        moneyParameterObject.setCurrency("RUB");
        moneyOutput.setValue(moneyParameterObject);

        details.add(moneyOutput);

        moneyOutput = new MoneyOutput();
        moneyOutput.setId("creditLimit");
        moneyOutput.setStereotype("account.credit");
        moneyOutput.setLabel("Credit limit");
        moneyParameterObject = new MoneyParameterObject();
        moneyParameterObject.setAmount(BigDecimal.valueOf(100000));
        moneyParameterObject.setCurrency("RUB");
        moneyOutput.setValue(moneyParameterObject);

        details.add(moneyOutput);

        StringOutput stringOutput = new StringOutput();
        stringOutput.setId("contractNumber");
        stringOutput.setStereotype("account.contract");
        stringOutput.setLabel("Contract number");
        stringOutput.setValue("111222333");

        details.add(stringOutput);

        HrefOutput hrefOutput = new HrefOutput();
        hrefOutput.setLabel("Information link");
        hrefOutput.setHref("https://developer.android.com/reference/android/widget/TextView.html");
        details.add(hrefOutput);

        // The same shared Requisites object is attached to every AccountDetail, so all details
        // point to one instance.
        detail.setRequisites(requisites);

        detail.setDetails(details);

        return detail;
    }

    /**
     * Sets the name on the first account with the id, even when the new name is null. A null or
     * unknown id leaves all accounts unchanged.
     */
    public void changeAccount(String accountId, String name) {
        Account account = null;

        for (Account temporary: accounts) {
            if (temporary.getId().equals(accountId)) {
                account = temporary;
                break;
            }
        }

        if (account == null)
            return;

        account.setName(name);
    }

    /**
     * Changes the first account whose id or number matches and returns true; with no match it
     * returns false. Either key may be null. For example, a null id with account 4's number
     * activates account 4.
     */
    public boolean changeAccountActivation(String accountId, String accountNumber, boolean activation) {
        for (Account account: accounts) {
            // && binds tighter than ||, so this reads: the id is given and equal, or the number is
            // given and equal.
            if (accountId != null && accountId.equals(account.getId()) || accountNumber != null && accountNumber.equals(account.getNumber())) {
                account.setActive(activation? Account.Active.YES: Account.Active.NO);
                return true;
            }
        }

        return false;
    }

    /**
     * Live list of the two announcements built in initAnnouncements.
     */
    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    /**
     * Pages of ten: page n covers items n*10 to n*10+9. With fifty items, page 4 returns items 40
     * to 49 and page 5 returns null because its first index, 50, is past the last one. A partial
     * last page returns fewer than ten items.
     */
    public List<RecentApplicationInformation> getRecentApplication(int page) {
        int begin = page * 10;
        if (begin > recentApplications.size()-1)
            return null;

        List<RecentApplicationInformation> applicationInformation = new LinkedList<>();

        for (int i = begin; i < recentApplications.size() && i < (page+1)*10; i++ ) {
            applicationInformation.add(recentApplications.get(i));
        }

        return applicationInformation;
    }

    /**
     * With no selection, the live category list itself is returned. Otherwise a new list keeps
     * categories that have no region ids, plus those with at least one selected id. For example,
     * selecting ["63"] keeps only the category with rid 63 and drops those tied to 62 and 64.
     */
    public List<ApplicationCategoryRecord> getApplicationCategories() {
        if (selectedRegionsIDs == null || selectedRegionsIDs.isEmpty())
            return applicationCategories;

        List<ApplicationCategoryRecord> list = new ArrayList<>();

        for (ApplicationCategoryRecord record: applicationCategories)
            if (record.getRids() == null || record.getRids().isEmpty())
                list.add(record);
            else
                for (String id: record.getRids()) {
                    if (selectedRegionsIDs.contains(id)) {
                        list.add(record);
                        break;
                    }
                }

        return list;
    }

    /**
     * Returns the live list of all four parsed providers, whatever rid is passed.
     */
    public List<ApplicationProviderRecord> getApplicationProviders(String rid) {
        return applicationProviders;
    }

    /**
     * Returns the live schedule list of thirteen rows; edits by a caller reach storage.
     */
    public List<CreditPaymentScheduleItem> getCreditPaymentSchedule() {
        return creditPaymentSchedule;
    }

    /**
     * Builds ten new entries on every call, all with one bic, and with the index 0 to 9 appended
     * to the account and the name so the entries can be told apart.
     */
    public List<BankBikDictionaryItem> getBankBics() {
        List<BankBikDictionaryItem> result = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            BankBikDictionaryItem item = new BankBikDictionaryItem();
            item.account = "30101810400000000225 " + i;
            item.bic = "044525225";
            item.name = "ПАО «Сбербанк России» " + i;
            result.add(item);
        }
        return result;
    }

    /**
     * Ties one card or account id to its own list of history records, kept newest first. The list
     * starts empty and is replaced in initHistory.
     */
    private class HistoryOperationContainer {
        String id;
        List<OperationRecord> history = new ArrayList<>();
    }

    /**
     * Ties one card id to its list of restrictions. The list starts empty, so a card whose
     * restriction parse failed still has an empty list rather than null.
     */
    private class CardRestrictionsContainer {
        String scid;
        List<CardRestrictionsResponse.Restriction> restrictions = new ArrayList<>();
    }
}
