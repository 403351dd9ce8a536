/*
 * Answers every ApiService call in-process with canned replies instead of network requests. Each
 * method logs its name, gets a reply from a sub-service of the FakeWebServiceStorage singleton,
 * from the FakeOperationService singleton, from FakeHelper, or builds one inline, and then hands
 * it to delay. delay logs the reply and sleeps to imitate network latency, usually 500 ms. This
 * class's only state is its log tag, so any data carried from one call to the next, such as
 * templates, limits or an operation going from check through execute to complete, is held by those
 * singletons. Callers therefore see the same sequencing as with the real service, but every wait
 * blocks the calling thread.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import android.util.Log;

import com.garratro.android.pdk.presenter.dto.CommonResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.DetectMobileOperatorPayloadRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.ExternalCardTokenRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.request.LoginBiometricRequest;
import ru.garvefen.mobilebanksdk.dto.request.OpenAccountGetReceiptRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PasswordResetStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PointsByCoordRequest;
import ru.garvefen.mobilebanksdk.dto.request.PointsByTileRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.EmailDeleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentOtpResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.ExternalCardTokenResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.dto.response.PasswordResetStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentDefaultInstrumentResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentApplicationsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.RequisitesSubjectResponse;
import ru.garvefen.mobilebanksdk.dto.response.ResetPasswordSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RulesResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.TariffsResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeOperationService;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;
import ru.garvefen.mobilebanksdk.utils.LogUtils;

@SuppressWarnings("ALL")
public class FakeApiService implements ApiService {
    /**
     * Instance tag used for every log line written by this class; it is passed into the static
     * delay helper, which takes the tag as an argument.
     */
    private final String TAG = "FakeApiService";

    /**
     * Shared exit point for nearly every method: logs the reply's class and contents, blocks the
     * calling thread for delay milliseconds, logs again and returns the same object unchanged. The
     * result must not be null, because getClass() is called on it in the first log line and would
     * throw NullPointerException. The generic type lets each caller return the reply under its own
     * declared type without a cast.
     */
    public static <T> T delay(String tag,T result, int delay){
        Log.d(tag,"Result "+result.getClass().getName()+" will return after " + delay + "ms");
        // The contents are logged before the wait, so the log shows what will be returned even if
        // the sleep is interrupted.
        LogUtils.logData(tag,result);
        // A delay of zero or below skips the sleep; for example delay 0 returns straight after the
        // two log lines.
        if (delay>0){
            try {
                // Thread.sleep blocks whichever thread called the ApiService method, so a call
                // made on the Android main thread would freeze the UI for the whole delay.
                Thread.sleep(delay);
            }catch (InterruptedException e){
                // An interrupt ends the wait early; the stack trace is printed and the reply is
                // still returned normally, so callers never see the interruption.
                e.printStackTrace();
            }
        }
        Log.d(tag,"Result "+result.getClass().getName()+" returned ");
        return result;
    }


    @Override
    public ContactsResponse executeContacts() throws Exception {
        // The reply comes from the storage's info sub-service, which also serves about, news,
        // offers, points, rates and messages.
        Log.d(TAG,"executeContacts");
        ContactsResponse contacts =  FakeWebServiceStorage.getInstance().infoService.getContacts();
        return delay(TAG,contacts,500);
    }

    @Override
    public AboutResponse executeAbout() throws Exception {
        Log.d(TAG,"executeAbout");
        AboutResponse about =  FakeWebServiceStorage.getInstance().infoService.getAbout();
        return delay(TAG,about,500);
    }

    @Override
    public NewsResponse executeNews() throws Exception {
        Log.d(TAG,"executeNews");
        NewsResponse news =  FakeWebServiceStorage.getInstance().infoService.getNews();
        return delay(TAG,news,500);
    }

    @Override
    public OffersResponse executeOffers() throws Exception {
        Log.d(TAG,"executeOffers");
        OffersResponse offers =  FakeWebServiceStorage.getInstance().infoService.getOffers();
        return delay(TAG,offers,500);
    }

    /**
     * Built inline and returned at once: unlike most methods here it neither logs nor goes through
     * delay, so there is no simulated latency.
     */
    @Override
    public RulesResponse executeRules() throws Exception {
        RulesResponse rulesResponse = new RulesResponse();
        rulesResponse.setCaption("Rules");
        // The caption and address are fixed; the same address is returned by executeTariffs.
        rulesResponse.setUrl("https://www.vendor.example/");
        return rulesResponse;
    }

    @Override
    public TariffsResponse executeTariffs() throws Exception {
        // Same shape as executeRules: inline reply, no logging and no delay.
        TariffsResponse tariffsResponse = new TariffsResponse();
        tariffsResponse.setCaption("Tariffs");
        tariffsResponse.setUrl("https://www.vendor.example/");
        return tariffsResponse;
    }

    @Override
    public PointsResponse executePointsByTile(PointsByTileRequest pointsByTileRequest) throws Exception {
        Log.d(TAG,"executePointsByTile");
        // The tile reply is taken from the info sub-service, then delayed 500 ms like the other
        // info calls.
        PointsResponse points =  FakeWebServiceStorage.getInstance().infoService.getPointsByTile();
        return delay(TAG,points,500);
    }

    @Override
    public PointsResponse executePointsByCoord(PointsByCoordRequest pointsByCoordRequest) throws Exception {
        Log.d(TAG,"executePointsByCoord");
        // The request's page number is what is passed to the storage to pick the reply; a null
        // request throws NullPointerException here, before any logging of the result.
        PointsResponse points =  FakeWebServiceStorage.getInstance().infoService.getPointsByCoord(pointsByCoordRequest.getPage());
        return delay(TAG,points,500);
    }

    @Override
    public RatesResponse executeRates() throws Exception {
        Log.d(TAG,"executeRates");
        RatesResponse rates =  FakeWebServiceStorage.getInstance().infoService.getRates();
        return delay(TAG,rates,500);
    }

    @Override
    public AnnouncementsResponse executeBannerAnnouncements() throws Exception {
        Log.d(TAG,"executeBannerAnnouncements");
        // Announcements come from the additional sub-service, the same one that serves
        // applications, dictionaries, confirmation strategies and operator detection.
        AnnouncementsResponse response = FakeWebServiceStorage.getInstance().additionalService.getAnnouncements();
        return delay(TAG,response,500);
    }

    @Override
    public EnrollmentResponse executeEnrollmentNextStep(Map<String, String> nextStepBody) throws Exception {
        Log.d(TAG,"executeEnrollmentNextStep");
        // The whole step body is handed to the storage, which decides which enrollment step reply
        // to return from the submitted fields.
        EnrollmentResponse response =  FakeWebServiceStorage.getInstance().getEnrollmentResponse(nextStepBody);
        return delay(TAG,response,500);
    }

    @Override
    public EnrollmentOtpResponse executeEnrollmentOtpRequest(String pid) throws Exception {
        Log.d(TAG,"executeEnrollmentOtpRequest");
        // The storage builds the OTP reply itself rather than through one of its sub-services.
        EnrollmentOtpResponse response = FakeWebServiceStorage.getInstance().getEnrollmentOtpResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeLogin(String authorization, String deviceToken, String platformName, String reqId) throws Exception {
        Log.d(TAG,"executeLogin");
        // The login reply is chosen by the login sub-service from the device token;
        // executeHashedLoginRetry makes the same call, so both produce the same reply for the same
        // token.
        MainResponse response = FakeWebServiceStorage.getInstance().loginService.getLoginResponse(deviceToken);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeLoginBiometric(LoginBiometricRequest loginBiometricRequest) {
        Log.d(TAG,"executeLogin");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePasswordCheck(String authorization) {
        // Returns FakeHelper's generic common reply after the usual 500 ms wait.
        Log.d(TAG,"executePasswordCheck");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeHashedLoginRetry(String authorization, String deviceToken, String platformName, String reqId) throws Exception {
        Log.d(TAG,"executeHashedLoginRetry");
        // Same storage call as executeLogin, so a retry behaves like a fresh login with that
        // device token.
        MainResponse response = FakeWebServiceStorage.getInstance().loginService.getLoginResponse(deviceToken);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeLogout() throws Exception {
        Log.d(TAG,"executeLogout");
        // Logout, locale update, password-reset init and confirm, push subscription and session
        // check all return a fresh generic common reply from FakeHelper.
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeUpdateLocale(String language, String country) throws Exception {
        Log.d(TAG,"executeUpdateLocale");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public ResetPasswordSettingsResponse executePassResetSettings(String authorization) throws Exception {
        Log.d(TAG,"executePassResetSettings");
        // The reset settings come from the login sub-service, which also serves login and
        // password-change replies.
        ResetPasswordSettingsResponse response = FakeWebServiceStorage.getInstance().loginService.passwordResetSettingsResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePassResetInit(String authorization) throws Exception {
        Log.d(TAG,"executePassResetInit");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePassResetSetPassword(String login) throws Exception {
        Log.d(TAG,"executePassResetSetPassword");
        // The login is passed to the util sub-service, which produces the reset reply for that
        // user.
        MainResponse resp = FakeWebServiceStorage.getInstance().utilService.resetPassword(login);
        return delay(TAG,resp,500);
    }

    @Override
    public MainResponse executePassResetConfirm(String otp, String login, String challengeToken, String newPassword) throws Exception {
        Log.d(TAG,"executePassResetConfirm");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public PasswordResetStepResponse executePasswordResetStep(PasswordResetStepRequest passwordResetStepRequest) throws Exception {
        Log.d(TAG,"executePasswordResetStep");
        // Only the request's parameter map is passed on; the storage picks the next reset step
        // from it, and a null request throws NullPointerException.
        PasswordResetStepResponse response = FakeWebServiceStorage.getInstance().getPasswordResetStepResponse(passwordResetStepRequest.getParameters());
        return delay(TAG,response,500);
    }

    @Override
    public InstituteSettingsResponse executeInstituteSettings() throws Exception {
        Log.d(TAG,"executeInstituteSettings");
        // Built inline with result 0, so it does not depend on any storage state.
        InstituteSettingsResponse response = new InstituteSettingsResponse();
        response.setResult(0);
        // Both phone numbers are packed into a single comma-separated string.
        response.setPhone("+10000000000, +10000000001");
        // This flag reports that adding an external card is offered as an operation of its own.
        response.setAddExternalCardAsSeparateOperationEnabled(true);
        // The result screen's receipt actions (send by e-mail, download) are offered too.
        response.setSendReceiptEnabled(true);
        response.setDownloadReceiptEnabled(true);

        return delay(TAG,response,500);
    }

    @Override
    public CapabilitiesResponse executeServerCapabilities() throws Exception {
        Log.d(TAG,"executeServerCapabilities");
        CapabilitiesResponse resp = FakeWebServiceStorage.getInstance().utilService.getCapabilities();
        // Waits 1000 ms, longer than the usual 500 ms, so callers that fetch capabilities at
        // start-up see a noticeably slower reply.
        return delay(TAG,resp,1000);
    }

    @Override
    public MainResponse executePushNotificationsSubscribe(String deviceToken) throws Exception {
        Log.d(TAG,"executePushNotificationsSubscribe");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeSessionCheck() throws Exception {
        Log.d(TAG,"executeSessionCheck");
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public ProfileResponse executeProfile() throws Exception {
        Log.d(TAG,"executeProfile");
        ProfileResponse profile = FakeWebServiceStorage.getInstance().utilService.getProfile();
        return delay(TAG,profile,500);
    }

    @Override
    public MainResponse executeProfileRegionsSet(List<String> regions) throws Exception {
        Log.d(TAG,"executeProfileRegionsSet");
        // The new region list is handed to the util sub-service, which owns the profile returned
        // by executeProfile.
        MainResponse response = FakeWebServiceStorage.getInstance().utilService.setProfileRegions(regions);
        return delay(TAG,response,500);
    }

    @Override
    public MessagesResponse executeMessages(String message) throws Exception {
        Log.d(TAG,"executeMessages");
        // Messages come from the info sub-service after the usual 500 ms wait.
        MessagesResponse response = FakeWebServiceStorage.getInstance().infoService.getMessages();
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePasswordChange(String oldPassword, String newPassword) throws Exception {
        Log.d(TAG,"executePasswordChange");
        // Only the new password reaches the login sub-service, which builds the change reply from
        // it.
        MainResponse response = FakeWebServiceStorage.getInstance().loginService.changePasswordResponse(newPassword);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePasswordChangeExpired(String oldPassword, String newPassword, String confirmPassword, String type) throws Exception {
        Log.d(TAG,"executePasswordChangeExpired");
        // Uses the same login sub-service call as executePasswordChange, with the new password.
        MainResponse response = FakeWebServiceStorage.getInstance().loginService.changePasswordResponse(newPassword);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executePasswordChangeEmpty(String newPassword, String confirmPassword, String type) throws Exception {
        Log.d(TAG,"executePasswordChangeExpired");
        // This variant passes the confirmation password to the same call, so the reply is built
        // from confirmPassword rather than newPassword.
        MainResponse response = FakeWebServiceStorage.getInstance().loginService.changePasswordResponse(confirmPassword);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeEmailChangeConfirm(String code) throws Exception {
        Log.d(TAG,"executeEmailChangeConfirm");
        // E-mail change and delete replies are built inline with result 0 rather than taken from
        // storage.
        MainResponse response = new MainResponse();
        response.setResult(0);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeEmailChangePerform(String email, String code) throws Exception {
        Log.d(TAG,"executeEmailChangePerform");
        MainResponse response = new MainResponse();
        response.setResult(0);
        return delay(TAG,response,500);
    }

    @Override
    public EmailDeleteResponse executeEmailDeleteConfirm() throws Exception {
        Log.d(TAG,"executeEmailDeleteConfirm");
        // Result 0 plus the used-in-subscriptions flag, so the caller is always told the address
        // is used by subscriptions before a delete is performed.
        EmailDeleteResponse response = new EmailDeleteResponse();
        response.setResult(0);
        response.setUsedInSubscriptions(true);
        return delay(TAG,response,500);
    }

    @Override
    public MainResponse executeEmailDeletePerform() throws Exception {
        Log.d(TAG,"executeEmailDeletePerform");
        // Returns result 0 after the usual wait, completing the delete sequence started by
        // executeEmailDeleteConfirm.
        MainResponse response = new MainResponse();
        response.setResult(0);
        return delay(TAG,response,500);
    }

    @Override
    public CardsResponse executeCards() throws Exception {
        Log.d(TAG,"executeCards");
        // Card list, details, history, limits and restrictions all come from the storage's card
        // sub-service.
        CardsResponse cardsSafe = FakeWebServiceStorage.getInstance().cardService.getCards();
        return delay(TAG,cardsSafe,500);
    }

    @Override
    public CardDetailResponse executeCard(String cardId) throws Exception {
        Log.d(TAG,"executeCard");
        // The card id selects the details reply in the card sub-service.
        CardDetailResponse cardDetailsSafe = FakeWebServiceStorage.getInstance().cardService.getCardDetails(cardId);
        return delay(TAG,cardDetailsSafe,500);
    }

    @Override
    public HistoryResponse executeCardHistory(HistoryRequest historyRequest,String sessionId) throws Exception {
        Log.d(TAG,"executeCardHistory");
        // The request is unpacked into id, page and date range, and the session id is passed
        // alongside; a null request throws NullPointerException.
        HistoryResponse historySafe = FakeWebServiceStorage.getInstance().cardService.getCardHistory(historyRequest.getId(), historyRequest.getPage(), historyRequest.getStartDate(), historyRequest.getEndDate(),sessionId);
        return delay(TAG,historySafe,500);
    }

    @Override
    public MainResponse executeCardChange(String operId, String cardId, String statusTypeId, Integer pinChange,
                                          Integer pinVerify,Integer regenerateToken,Integer deleteToken) throws Exception {
        Log.d(TAG,"executeCardChange");
        // The operation id, status type and the PIN and token flags are forwarded to the card
        // sub-service, which builds the change reply.
        MainResponse resp = FakeWebServiceStorage.getInstance().cardService.changeCard(operId, statusTypeId, pinChange, pinVerify,regenerateToken);
        return delay(TAG,resp,500);
    }

    @Override
    public CardLimitsResponse executeCardLimits(String cardId) throws Exception {
        Log.d(TAG,"executeCardLimits");
        // The card id selects the limits reply in the card sub-service.
        CardLimitsResponse cardLimits = FakeWebServiceStorage.getInstance().cardService.getCardLimits(cardId);
        return delay(TAG,cardLimits,500);
    }

    @Override
    public CardLimitsChangeResponse executeCardLimitsChange(CardLimitsChangeRequest cardLimitsChangeRequest) throws Exception {
        Log.d(TAG,"executeCardLimitsChange");
        // The three limit-change methods all call changeCardLimits with the whole request, so they
        // produce the same reply for the same request.
        CardLimitsChangeResponse resp = FakeWebServiceStorage.getInstance().cardService.changeCardLimits(cardLimitsChangeRequest);
        return delay(TAG,resp,500);
    }

    @Override
    public CardLimitsChangeResponse executeCardLimitsChangeValue(CardLimitsChangeRequest cardLimitsChangeRequest) throws Exception {
        Log.d(TAG,"executeCardLimitsChangeValue");
        // Same card sub-service call as executeCardLimitsChange.
        CardLimitsChangeResponse resp = FakeWebServiceStorage.getInstance().cardService.changeCardLimits(cardLimitsChangeRequest);
        return delay(TAG,resp,500);
    }

    @Override
    public CardLimitsChangeResponse executeCardLimitsChangeActiveState(CardLimitsChangeRequest cardLimitsChangeRequest) throws Exception {
        Log.d(TAG,"executeCardLimitsChangeActiveState");
        // Same card sub-service call as executeCardLimitsChange.
        CardLimitsChangeResponse resp = FakeWebServiceStorage.getInstance().cardService.changeCardLimits(cardLimitsChangeRequest);
        return delay(TAG,resp,500);
    }

    @Override
    public CardRestrictionsResponse executeCardAuthRestrictions(String cardId) throws Exception {
        Log.d(TAG,"executeCardAuthRestrictions");
        // The card id selects the restrictions reply in the card sub-service.
        CardRestrictionsResponse resp = FakeWebServiceStorage.getInstance().cardService.getCardRestrictions(cardId);
        return delay(TAG,resp,500);
    }

    @Override
    public CardRestrictionChangeResponse executeCardAuthRestrictionChange(CardRestrictionChangeRequest request) throws Exception {
        Log.d(TAG,"executeCardAuthRestrictionChange");
        CardRestrictionChangeResponse resp = FakeWebServiceStorage.getInstance().cardService.changeCardRestriction(request);
        // Waits 1500 ms, the longest delay in this class, so a restriction change takes visibly
        // longer than the other card calls.
        return delay(TAG,resp,1500);
    }

    @Override
    public CardsNonFinancialResponse executeCardsNonfinancial() throws Exception {
        Log.d(TAG,"executeCardsNonfinancial");
        CardsNonFinancialResponse resp = FakeWebServiceStorage.getInstance().cardService.getCardsNonfinancial();
        // The non-financial card list comes from the card sub-service after the usual wait.
        return delay(TAG,resp,500);
    }

    @Override
    public OperationRequestResponse executeCardChangeStatusRequest(String cardId, int typeId) throws Exception {
        Log.d(TAG,"executeCardChangeParametersStatusRequest");
        // First of three status-change calls, request, then confirm, then perform; the type id
        // selects the request reply.
        OperationRequestResponse resp = FakeWebServiceStorage.getInstance().cardService.getCardChangeParametersStatusRequestResponse(typeId);
        return delay(TAG,resp,500);
    }

    @Override
    public OperationConfirmResponse executeCardChangeStatusConfirm(String cardId, ConfirmRequestDescriptor.Type type, Map<String, String> body) throws Exception {
        Log.d(TAG,"executeCardChangeParametersStatusConfirm");
        // Second step: the confirm reply comes from the card sub-service without using the
        // confirmation body.
        OperationConfirmResponse resp = FakeWebServiceStorage.getInstance().cardService.getCardChangeParametersStatusConfirmResponse();
        return delay(TAG,resp,500);
    }

    @Override
    public MainResponse executeCardChangeStatusPerform(String operationId,String token, String code) throws Exception {
        Log.d(TAG,"executeCardChangeParametersStatusPerform");
        // Final step: the operation id and token from the earlier steps are passed to the card
        // sub-service to build the perform reply.
        MainResponse resp = FakeWebServiceStorage.getInstance().cardService.getCardChangeParametersStatusPerformResponse(operationId,token);
        return delay(TAG,resp,500);
    }

    @Override
    public CardLinkResponse executeCardLink(String cardNumber, String cardExpiration) throws Exception {
        Log.d(TAG,"executeCardLink");
        // The link reply is made by FakeHelper rather than by the card sub-service.
        CardLinkResponse resp = FakeHelper.newCardLinkResponse();
        return delay(TAG,resp,500);
    }

    @Override
    public AccountsResponse executeAccounts() throws Exception {
        Log.d(TAG,"executeAccounts");
        // Account list, details, history, status changes and credit schedules all come from the
        // storage's account sub-service.
        AccountsResponse accounts = FakeWebServiceStorage.getInstance().accountService.getAccounts();
        return delay(TAG,accounts,500);
    }

    @Override
    public AccountDetailResponse executeAccount(String accountId) throws Exception {
        Log.d(TAG,"executeAccount");
        AccountDetailResponse account = FakeWebServiceStorage.getInstance().accountService.getAccountDetails(accountId);
        return delay(TAG,account,500);
    }

    @Override
    public HistoryResponse executeAccountHistory(HistoryRequest historyRequest) throws Exception {
        Log.d(TAG,"executeAccountHistory");
        // As with card history, the request is split into id, page and date range; a null request
        // throws NullPointerException.
        HistoryResponse accountHistory = FakeWebServiceStorage.getInstance().accountService.getAccountHistory(historyRequest.getId(), historyRequest.getPage(), historyRequest.getStartDate(), historyRequest.getEndDate());
        return delay(TAG,accountHistory,500);
    }

    @Override
    public MainResponse executeAccountChange(String accountId, String statusTypeId) throws Exception {
        Log.d(TAG,"executeAccountChange");
        // The account id and status type go to the account sub-service, which builds the change
        // reply.
        MainResponse res = FakeWebServiceStorage.getInstance().accountService.changeAccount(accountId, statusTypeId);
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeAccountActivationChange(AccountActivationChangeRequest accountActivationChangeRequest) throws Exception {
        Log.d(TAG,"executeAccountActivationChange");
        // The whole activation request is passed to the account sub-service.
        MainResponse res = FakeWebServiceStorage.getInstance().accountService.changeAccountActivation(accountActivationChangeRequest);
        return delay(TAG,res,500);
    }

    @Override
    public AccountCreditScheduleResponse executeAccountCreditSchedule(AccountCreditScheduleRequest accountCreditScheduleRequest) throws Exception {
        Log.d(TAG,"executeAccountCreditSchedule");
        // The credit schedule request is passed through whole to the account sub-service.
        AccountCreditScheduleResponse schedule = FakeWebServiceStorage.getInstance().accountService.getCreditSchedule(accountCreditScheduleRequest);
        return delay(TAG,schedule,500);
    }

    @Override
    public MainResponse executeSendRequisites(String operId, int printable, String description, String source) throws Exception {
        Log.d(TAG,"executeSendRequisites");
        // A plain new MainResponse with none of its fields set, unlike the e-mail replies that set
        // result 0.
        MainResponse res = new MainResponse();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeDeviceInfo(String deviceId) throws Exception {
        Log.d(TAG,"executeDeviceInfo");
        MainResponse res = FakeHelper.newCommonResponse();
        // Waits 300 ms, shorter than the usual 500 ms.
        return delay(TAG,res,300);
    }

    @Override
    public DevicesListResponse executeDevices() throws Exception {
        Log.d(TAG,"executeDevices");
        // The device list comes from the util sub-service, which also handles detach.
        DevicesListResponse res = FakeWebServiceStorage.getInstance().utilService.getDevices();
        return delay(TAG,res,500);
    }

    @Override
    public RequisitesSubjectResponse executeGetRequisitesSubject(String token, int type) throws Exception {
        Log.d(TAG,"executeGetRequisitesSubject");
        // The requisites reply comes from the util sub-service.
        RequisitesSubjectResponse res = FakeWebServiceStorage.getInstance().utilService.getRequisitesSubject();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeDeviceDetach(String systemId) throws Exception {
        Log.d(TAG,"executeDeviceDetach");
        // The system id is passed to the util sub-service, which removes that device from its
        // list.
        MainResponse res = FakeWebServiceStorage.getInstance().utilService.detachDevice(systemId);
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeDeviceAttach(String deviceId, String pushId, String platform) throws Exception {
        Log.d(TAG,"executeDeviceAttach");
        // Device attach, confirm and change return FakeHelper's generic common reply after the
        // usual wait.
        MainResponse res = FakeHelper.newCommonResponse();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeDeviceConfirm(String password, String liveTime, String token, String deviceId) throws Exception {
        Log.d(TAG,"executeDeviceConfirm");
        MainResponse res = FakeHelper.newCommonResponse();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeDeviceChange(String device_id, String systemId, String device_name) throws Exception {
        Log.d(TAG,"executeDeviceChange");
        MainResponse res = FakeHelper.newCommonResponse();
        return delay(TAG,res,500);
    }

    @Override
    public TemplateResponse executeTemplates() throws Exception {
        Log.d(TAG,"executeTemplates");
        // Templates and recent operations are held by the FakeOperationService singleton, which
        // keeps them separate from the storage sub-services.
        return delay(TAG, FakeOperationService.getInstance().getTemplates(),500);
    }

    @Override
    public MainResponse executeTemplatesSave(String operId, String oldTemplateName, String templateName, boolean isDefault) throws Exception {
        Log.d(TAG,"executeTemplatesSave");
        // The operation id, new name and default flag go to the operation service, which records
        // the template.
        MainResponse mainResponse = FakeOperationService.getInstance().saveTemplate(operId, templateName, isDefault);
        return delay(TAG,mainResponse,500);
    }

    @Override
    public MainResponse executeTemplatesDelete(String operId,String deviceToken) throws Exception {
        Log.d(TAG,"executeTemplatesDelete");
        // The operation id selects which template the operation service deletes.
        MainResponse mainResponse = FakeOperationService.getInstance().deleteTemplate(operId);
        return delay(TAG,mainResponse,500);
    }

    @Override
    public MainResponse executeTemplatesChange(String operId, String templateName, String subscriptionType) throws Exception {
        Log.d(TAG,"executeTemplatesChange");
        // The operation id and new name are passed to the operation service.
        MainResponse mainResponse = FakeOperationService.getInstance().changeTemplate(operId, templateName);
        return delay(TAG,mainResponse,500);
    }

    @Override
    public TemplateResponse executeRecentOperations(List<String> types, Integer limit) throws Exception {
        Log.d(TAG,"executeRecentOperations");
        // The type filter and limit are passed through to the operation service to build the
        // recent list.
        return delay(TAG, FakeOperationService.getInstance().getRecentOperations(types, limit),500);
    }

    @Override
    public RecentOperationResponse executeRecentOperation(String operId, String systemId) throws Exception {
        Log.d(TAG,"executeRecentOperations");
        // The operation id selects the recent operation in the operation service.
        return delay(TAG, FakeOperationService.getInstance().getRecentOperation(operId),500);
    }

    @Override
    public MainResponse executeRecentOperationDelete(String operId, String deviceToken) throws Exception {
        Log.d(TAG,"executeRecentOperationDelete");
        // The operation id selects the recent entry that the operation service deletes.
        return delay(TAG, FakeOperationService.getInstance().deleteRecent(operId),500);
    }

    @Override
    public PaymentCheckResponse executeRecentOperationsCheck(TemplatesCheckRequest templatesCheckRequest) throws Exception {
        Log.d(TAG,"executeRecentOperationsCheck");
        // Recent, template, repayment and transfer checks all call the same checkPayment, so each
        // returns the same kind of check reply; only executePaymentCheck changes it afterwards.
        return delay(TAG, FakeOperationService.getInstance().checkPayment(), 500);
    }

    @Override
    public CommonExecuteResponse executeRecentOperationsExec(RecentExecuteRequest recentExecuteRequest) throws Exception {
        Log.d(TAG,"executeRecentOperationsExec");
        // executeRecent is shared with executeTemplatesExec, so running a template and repeating a
        // recent operation go through the same path.
        return delay(TAG, FakeOperationService.getInstance().executeRecent(recentExecuteRequest), 500);
    }

    @Override
    public PaymentCheckResponse executeTemplatesCheck(TemplatesCheckRequest templatesCheckRequest) throws Exception {
        Log.d(TAG,"executeTemplatesCheck");
        return delay(TAG, FakeOperationService.getInstance().checkPayment(), 500);
    }

    @Override
    public CommonExecuteResponse executeTemplatesExec(RecentExecuteRequest recentExecuteRequest) throws Exception {
        Log.d(TAG,"executeTemplatesExec");
        return delay(TAG, FakeOperationService.getInstance().executeRecent(recentExecuteRequest), 500);
    }

    @Override
    public CommonCheckResponse executeRepaymentCheck(TransferCheckRequest transferCheckRequest) throws Exception {
        Log.d(TAG,"executeRepaymentCheck");
        return delay(TAG, FakeOperationService.getInstance().checkPayment(), 500);
    }

    @Override
    public CommonExecuteResponse executeRepaymentExec(TransferExecuteRequest transferExecuteRequest) throws Exception {
        Log.d(TAG,"executeRepaymentExec");
        // The repayment request is handed to the operation service's repayment execute.
        return delay(TAG, FakeOperationService.getInstance().executeRepayment(transferExecuteRequest), 500);
    }

    @Override
    public CommonCheckResponse executeTransferCheck(TransferCheckRequest transferCheckRequest) throws Exception {
        Log.d(TAG,"executeTransferCheck request:");
        // The incoming request is logged before the check, so the log shows what the client sent
        // as well as the reply.
        LogUtils.logData(TAG,transferCheckRequest);
        return delay(TAG, FakeOperationService.getInstance().checkPayment(), 500);
    }

    @Override
    public CommonExecuteResponse executeTransferExec(TransferExecuteRequest transferExecuteRequest) throws Exception {
        Log.d(TAG,"executeTransferExec request:");
        // Logs the request before executing, for the same reason as in executeTransferCheck.
        LogUtils.logData(TAG,transferExecuteRequest);

        return delay(TAG, FakeOperationService.getInstance().executeTransfer(transferExecuteRequest), 500);
    }

    @Override
    public OperationCompleteResponse executeTransferComplete(OperationCompleteRequest operationCompleteRequest) throws Exception {
        Log.d(TAG,"executeTransferComplete");
        // Transfer, template, recent, repayment and payment completion all call operationComplete
        // with the request, so they finish in the same way.
        return delay(TAG, FakeOperationService.getInstance().operationComplete(operationCompleteRequest),500);
    }

    @Override
    public OperationCompleteResponse executeTemplateComplete(OperationCompleteRequest operationCompleteRequest) throws Exception {
        Log.d(TAG,"executeTemplateComplete");
        return delay(TAG, FakeOperationService.getInstance().operationComplete(operationCompleteRequest),500);
    }

    @Override
    public OperationCompleteResponse executeRecentComplete(OperationCompleteRequest operationCompleteRequest) throws Exception {
        Log.d(TAG,"executeRecentComplete");
        return delay(TAG, FakeOperationService.getInstance().operationComplete(operationCompleteRequest),500);
    }

    @Override
    public OperationCompleteResponse executeRepaymentComplete(OperationCompleteRequest operationCompleteRequest) throws Exception {
        Log.d(TAG,"executeRepaymentComplete");
        return delay(TAG, FakeOperationService.getInstance().operationComplete(operationCompleteRequest),500);
    }

    @Override
    public OperationCompleteResponse executePaymentComplete(OperationCompleteRequest operationCompleteRequest) throws Exception {
        Log.d(TAG,"executePaymentComplete");
        return delay(TAG, FakeOperationService.getInstance().operationComplete(operationCompleteRequest),500);
    }

    @Override
    public PaymentDefaultInstrumentResponse executeGetDefaultInstrumentForOperations() throws Exception {
        Log.d(TAG,"executeGetDefaultInstrumentForOperations");
        // The default instrument comes from the payment sub-service.
        PaymentDefaultInstrumentResponse response = FakeWebServiceStorage.getInstance().paymentService.getDefaultInstrument();
        return delay(TAG,response,500);
    }

    @Override
    public CommonResponse executeChangeDefaultInstrumentForOperations(DefaultPaymentInstrument request) throws Exception {
        Log.d(TAG,"executeChangeDefaultInstrumentForOperations");
        // The new default is not stored through the payment sub-service; a generic common reply is
        // returned instead.
        CommonResponse mainResponse = FakeHelper.newCommonResponse();
        return delay(TAG,mainResponse,500);
    }

    @Override
    public PaymentCategoriesResponse executePaymentCategories() throws Exception {
        Log.d(TAG,"executePaymentCategories");
        // Payment categories, providers, steps and execution come from the storage's payment
        // sub-service.
        return delay(TAG, FakeWebServiceStorage.getInstance().paymentService.getPaymentCategories(), 500);
    }

    @Override
    public PaymentProvidersResponse executePaymentProviders(String token, String providerName, boolean mobileTopup, boolean requireFinancialInstrument,List<String> mappedIds) throws Exception {
        Log.d(TAG,"executePaymentProviders");
        // A non-empty mappedIds list takes priority, and only its first id is looked up; for
        // ["a","b"] the provider for "a" is returned. Null or empty falls back to the token
        // lookup.
        if (mappedIds != null && mappedIds.size() >0 ){
            return delay(TAG, FakeWebServiceStorage.getInstance().paymentService.getPaymentProviderByMappedId(mappedIds.get(0)), 500);
        }else {
            return delay(TAG, FakeWebServiceStorage.getInstance().paymentService.getPaymentProvider(token), 500);
        }
    }

    @Override
    public PaymentProvidersResponse executePaymentProviders(String pid) throws Exception {
        Log.d(TAG,"executePaymentProviders");
        // This overload looks a provider up by pid rather than by token or mapped id.
        return delay(TAG, FakeWebServiceStorage.getInstance().paymentService.getPaymentProviderByPid(pid), 500);
    }

    @Override
    public PaymentCheckResponse executePaymentCheck(PaymentCheckRequest paymentCheckRequest) throws Exception {
        Log.d(TAG,"executePaymentCheck");
        // Starts from the same check reply as the other check methods, then adjusts its
        // confirmation request.
        PaymentCheckResponse response = FakeOperationService.getInstance().checkPayment();
        // The check asks for the confirmation the user chose (a scratch card names its card and code).
        ConfirmRequestDescriptor.Type strategy = paymentCheckRequest.getConfirmationStrategy();
        // With no chosen strategy the confirmation request is left exactly as checkPayment built
        // it; when one is given, getConfirmReq() must not be null or this throws
        // NullPointerException.
        if (strategy != null) {
            response.getConfirmReq().setType(strategy);
            // Only the scratch-code strategy gets the card number and code index filled in; other
            // strategies just have their type set.
            if (strategy == ConfirmRequestDescriptor.Type.SCRATCH_CODE) {
                response.getConfirmReq().setScardNum("123456");
                response.getConfirmReq().setScodeId("3");
            }
        }
        return delay(TAG, response, 500);
    }

    @Override
    public CommonExecuteResponse executePaymentExec(PaymentExecuteRequest paymentExecuteRequest) throws Exception {
        Log.d(TAG,"executePaymentExec");
        // The payment request is passed whole to the payment sub-service for execution.
        return delay(TAG, FakeWebServiceStorage.getInstance().paymentService.executePayment(paymentExecuteRequest), 500);
    }

    @Override
    public SubsidiariesResponse executeSubsidiaries() throws Exception {
        Log.d(TAG,"executeSubsidiaries");
        // The subsidiaries list comes from the util sub-service.
        SubsidiariesResponse res = FakeWebServiceStorage.getInstance().utilService.getSubsidiaries();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeGetOTP(String login) throws Exception {
        Log.d(TAG,"executeGetOTPbySMS");
        // Both OTP methods return FakeHelper's generic common reply.
        MainResponse res = FakeHelper.newCommonResponse();
        return delay(TAG,res,500);
    }

    @Override
    public MainResponse executeGetOTPForCard(String systemId) throws Exception {
        Log.d(TAG,"executeGetOTPbySMS");
        MainResponse res = FakeHelper.newCommonResponse();
        return delay(TAG,res,500);
    }

    @Override
    public PaymentStepResponse executeDynamicPaymentsStep(DynamicPaymentStepRequest request) throws Exception {
        Log.d(TAG,"executeDynamicPaymentsStep");
        // The step request goes to the payment sub-service, which returns the next dynamic payment
        // step.
        PaymentStepResponse paymentStepResponse = FakeWebServiceStorage.getInstance().paymentService.step(request);
        return delay(TAG,paymentStepResponse,500);
    }

    @Override
    public MainResponse executeApplication(String applicationId,
                                           Map<String, String> params) throws Exception {
        Log.d(TAG,"executeApplication");
        // The application id and parameters are not looked at; a generic common reply is returned.
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public RecentApplicationsResponse executeApplicationsRecent(int count) throws Exception {
        Log.d(TAG,"executeApplicationsRecent");
        // The count is passed to the additional sub-service to size the recent applications reply.
        RecentApplicationsResponse resp = FakeWebServiceStorage.getInstance().additionalService.getRecentApplications(count);
        return delay(TAG,resp,500);
    }

    @Override
    public ApplicationCategoriesResponse executeApplicationsCategories() throws Exception {
        Log.d(TAG,"executeApplicationsCategories");
        ApplicationCategoriesResponse resp = FakeWebServiceStorage.getInstance().additionalService.getApplicationCategories();
        return delay(TAG,resp,500);
    }

    @Override
    public ApplicationProvidersResponse executeApplicationsProviders(String category) throws Exception {
        Log.d(TAG,"executeApplicationsProviders");
        // The category selects the providers returned by the additional sub-service.
        ApplicationProvidersResponse resp = FakeWebServiceStorage.getInstance().additionalService.getApplicationProviders(category);
        return delay(TAG,resp,500);
    }

    @Override
    public MainResponse executeSendMail(String email, String pdf, String h1, String h2, OpenAccountGetReceiptRequest req) throws Exception {
        Log.d(TAG,"executeSendMail()");
        // The e-mail send returns FakeHelper's generic common reply after the usual wait.
        MainResponse response = FakeHelper.newCommonResponse();
        return delay(TAG,response,500);
    }

    @Override
    public CheckStatusResponse executeCheckStatus(String operationId) throws Exception {
        Log.d(TAG,"executeCheckStatus");
        // Status checks and cancellations use the operation id against the operation service.
        CheckStatusResponse resp = FakeOperationService.getInstance().checkStatus(operationId);
        return delay(TAG,resp,500);
    }

    @Override
    public CancelOperationResponse executeCancelOperation(String operationId) throws Exception {
        Log.d(TAG,"executeCancelOperation");
        CancelOperationResponse resp = FakeOperationService.getInstance().cancelOperation(operationId);
        return delay(TAG,resp,500);
    }

    @Override
    public DictionaryContentResponse executeDictionaryContent(DictionaryContentRequest request) throws Exception {
        Log.d(TAG,"executeDictionaryContent");
        // The dictionary request is passed whole to the additional sub-service.
        DictionaryContentResponse resp = FakeWebServiceStorage.getInstance().additionalService.getDictionaryContent(request);
        return delay(TAG,resp,500);
    }

    @Override
    public GetConfirmationStrategiesResponse executeGetConfirmationStrategies(GetConfirmationStrategiesRequest request) throws Exception {
        Log.d(TAG,"executeDictionaryContent request:");
        // Logs the incoming request before asking the additional sub-service for its confirmation
        // options.
        LogUtils.logData(TAG,request);
        GetConfirmationStrategiesResponse resp = FakeWebServiceStorage.getInstance().additionalService.getOperationConfirmations(request);
        return delay(TAG,resp,500);
    }

    @Override
    public CustomScenarioResponse executeGetDetectOperator(DetectMobileOperatorPayloadRequest request) throws Exception {
        Log.d(TAG, "executegetDetectOperator:");
        // The operator reply comes from the additional sub-service after the usual wait.
        CustomScenarioResponse response = FakeWebServiceStorage.getInstance().additionalService.getDetectOperator();
        return delay(TAG, response, 500);
    }

    @Override
    public MainResponse executeCaptchaVerify(String captchaId, String captchaResult) throws Exception {
        Log.d(TAG,"executeCaptchaVerify");
        // A fresh reply whose result is only set when the captcha answer matches the fixed value.
        MainResponse mainResponse = new MainResponse();
        // Comparing from the literal side means a null captchaResult is treated as a non-match
        // instead of throwing.
        if ("666".equals(captchaResult)){
            mainResponse.setResult(2);
        }
        return delay(TAG,mainResponse,500);
    }

    @Override
    public ExternalCardTokenResponse executeExternalCardToken(ExternalCardTokenRequest request) throws Exception {
        Log.d(TAG,"executeExternalCardToken");
        ExternalCardTokenResponse tokenResponse = new ExternalCardTokenResponse();
        // Every call returns the same fixed token id with the token provider allowed.
        tokenResponse.setTokenId("4e429c0a-40fc-40b3-8a35-28cdc0e5a079");
        tokenResponse.setAllowTokenProvider(true);
        return delay(TAG,tokenResponse,500);
    }

}
