/*
 * Declares the server calls the SDK offers, one method per call, each taking plain arguments or a
 * request object and returning a typed response; calls without a dedicated result type return
 * MainResponse. Every method is declared to throw Exception, so each call site must catch or
 * propagate a checked exception. Several families share request and response types: transfer and
 * repayment share TransferCheckRequest, TransferExecuteRequest and CommonCheckResponse, while
 * templates and recent operations share TemplatesCheckRequest, RecentExecuteRequest and
 * PaymentCheckResponse. The interface holds no state, and nothing in it enforces an order between
 * calls.
 */
package ru.garvefen.mobilebanksdk.net.rest;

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

public interface ApiService {

    MainResponse executeLogout() throws Exception;

    /**
     * Login, password, recaptcha answer and PIN all go in one call, and the outcome comes back
     * only as the generic MainResponse.
     */
    MainResponse executeLogin(String login, String password, String recaptchaResponse, String pinCode) throws Exception;

    /**
     * Unlike executeLogin, the biometric variant packs its inputs into a single request object.
     */
    MainResponse executeLoginBiometric(LoginBiometricRequest request) throws Exception;

    /**
     * The whole list of region identifiers is passed in one call, not one region at a time.
     */
    MainResponse executeProfileRegionsSet(List<String> subscribedRegions) throws Exception;

    MainResponse executeAccountActivationChange(AccountActivationChangeRequest request) throws Exception;

    /**
     * The amount is passed as a String, not a numeric type, next to a separate receipt request
     * object.
     */
    MainResponse executeSendMail(String productId, String amount, String linkType, String currency, OpenAccountGetReceiptRequest receiptRequest) throws Exception;

    /**
     * depositType is a primitive int here, so it cannot be null, unlike the String identifiers
     * around it.
     */
    MainResponse executeSendRequisites(String requisitesId, int depositType, String email, String layoutId) throws Exception;

    AccountCreditScheduleResponse executeAccountCreditSchedule(AccountCreditScheduleRequest request) throws Exception;

    /**
     * This method and the next two all take CardLimitsChangeRequest and return
     * CardLimitsChangeResponse; only the method chosen tells them apart.
     */
    CardLimitsChangeResponse executeCardLimitsChange(CardLimitsChangeRequest request) throws Exception;

    CardLimitsChangeResponse executeCardLimitsChangeActiveState(CardLimitsChangeRequest request) throws Exception;

    CardLimitsChangeResponse executeCardLimitsChangeValue(CardLimitsChangeRequest request) throws Exception;

    CardLinkResponse executeCardLink(String cardId, String type) throws Exception;

    CardRestrictionChangeResponse executeCardAuthRestrictionChange(CardRestrictionChangeRequest request) throws Exception;

    /**
     * Reads restrictions by card id, while the change call above takes a full request object
     * instead.
     */
    CardRestrictionsResponse executeCardAuthRestrictions(String id) throws Exception;

    CardDetailResponse executeCard(String id) throws Exception;

    CardsResponse executeCards() throws Exception;

    CardsNonFinancialResponse executeCardsNonfinancial() throws Exception;

    /**
     * The four limits are boxed Integer, so null can be passed for any of them; status is a String
     * here, whereas executeCardChangeStatusRequest takes an int.
     */
    MainResponse executeCardChange(String id, String type, String status, Integer limit1, Integer limit2, Integer limit3, Integer limit4) throws Exception;

    /**
     * The answers travel as a string-to-string map next to the confirmation type; only this call
     * of the three status calls takes a ConfirmRequestDescriptor.Type.
     */
    OperationConfirmResponse executeCardChangeStatusConfirm(String token, ConfirmRequestDescriptor.Type type, Map<String, String> responses) throws Exception;

    /**
     * Of the three card status calls, only this one takes the card id; the confirm and perform
     * calls are keyed by a token instead.
     */
    OperationRequestResponse executeCardChangeStatusRequest(String id, int newStatus) throws Exception;

    /**
     * Takes the token together with an operation id and a recovery answer, and returns only
     * MainResponse.
     */
    MainResponse executeCardChangeStatusPerform(String token, String operationId, String recoveryAnswer) throws Exception;

    ContactsResponse executeContacts() throws Exception;

    GetConfirmationStrategiesResponse executeGetConfirmationStrategies(GetConfirmationStrategiesRequest request) throws Exception;

    /**
     * Uses the same request and response types as executeTemplatesCheck.
     */
    PaymentCheckResponse executeRecentOperationsCheck(TemplatesCheckRequest request) throws Exception;

    /**
     * Uses RecentExecuteRequest, the same request type as executeTemplatesExec, and returns the
     * CommonExecuteResponse shared with the other exec calls.
     */
    CommonExecuteResponse executeRecentOperationsExec(RecentExecuteRequest request) throws Exception;

    DictionaryContentResponse executeDictionaryContent(DictionaryContentRequest request) throws Exception;

    CapabilitiesResponse executeServerCapabilities() throws Exception;

    /**
     * The card number is passed beside the HistoryRequest, whereas executeAccountHistory takes the
     * request alone.
     */
    HistoryResponse executeCardHistory(HistoryRequest request, String cardNumber) throws Exception;

    CardLimitsResponse executeCardLimits(String id) throws Exception;

    /**
     * Attach and change take the same three strings; confirm also takes a password, and detach
     * takes only the device.
     */
    MainResponse executeDeviceAttach(String device, String deviceId, String devicePassword) throws Exception;

    MainResponse executeDeviceChange(String device, String deviceId, String devicePassword) throws Exception;

    MainResponse executeDeviceConfirm(String device, String deviceId, String password, String devicePassword) throws Exception;

    MainResponse executeDeviceDetach(String device) throws Exception;

    /**
     * Requests a one-time password by login; the next method does the same keyed by a card id.
     */
    MainResponse executeGetOTP(String login) throws Exception;

    MainResponse executeGetOTPForCard(String cardId) throws Exception;

    MainResponse executeDeviceInfo(String deviceId) throws Exception;

    DevicesListResponse executeDevices() throws Exception;

    AccountsResponse executeAccounts() throws Exception;

    AccountDetailResponse executeAccount(String id) throws Exception;

    MainResponse executeAccountChange(String id, String name) throws Exception;

    HistoryResponse executeAccountHistory(HistoryRequest request) throws Exception;

    /**
     * Status is looked up by operation id alone and returned as its own CheckStatusResponse.
     */
    CheckStatusResponse executeCheckStatus(String operationId) throws Exception;

    MainResponse executeCaptchaVerify(String token, String answer) throws Exception;

    /**
     * Perform needs the account password with the new address, while confirm takes only the
     * emailed code.
     */
    MainResponse executeEmailChangePerform(String password, String email) throws Exception;

    MainResponse executeEmailChangeConfirm(String emailOtp) throws Exception;

    /**
     * The delete pair takes no arguments; only the confirm step returns a dedicated
     * EmailDeleteResponse.
     */
    EmailDeleteResponse executeEmailDeleteConfirm() throws Exception;

    MainResponse executeEmailDeletePerform() throws Exception;

    /**
     * Keyed by a token and an int step number rather than by a request object.
     */
    RequisitesSubjectResponse executeGetRequisitesSubject(String token, int stepNumber) throws Exception;

    /**
     * Parameters go as a free-form string map next to the settings id, so their keys are not fixed
     * by this signature.
     */
    MainResponse executeApplication(String appSettingsId, Map<String, String> params) throws Exception;

    InstituteSettingsResponse executeInstituteSettings() throws Exception;

    /**
     * Takes md5Login alongside the plain login and password, plus a recaptcha answer.
     */
    MainResponse executeHashedLoginRetry(String md5Login, String login, String password, String recaptchaResponse) throws Exception;

    MainResponse executePushNotificationsSubscribe(String  token) throws Exception;

    MainResponse executeSessionCheck() throws Exception;

    MessagesResponse executeMessages(String folder) throws Exception;

    AboutResponse executeAbout() throws Exception;

    /**
     * The category is an int here, while executeApplicationsProviders takes its category as a
     * String.
     */
    RecentApplicationsResponse executeApplicationsRecent(int categoryId) throws Exception;

    RulesResponse executeRules() throws Exception;

    ProfileResponse executeProfile() throws Exception;

    ApplicationCategoriesResponse executeApplicationsCategories() throws Exception;

    ApplicationProvidersResponse executeApplicationsProviders(String category) throws Exception;

    PaymentCategoriesResponse executePaymentCategories() throws Exception;

    /**
     * One of two overloads returning PaymentProvidersResponse; this one filters only by category
     * id.
     */
    PaymentProvidersResponse executePaymentProviders(String categoryId) throws Exception;

    /**
     * Searches by query and status with two primitive boolean flags, so those flags cannot be
     * null, and a list of region ids.
     */
    PaymentProvidersResponse executePaymentProviders(String query, String status, boolean AvatarSize, boolean Favorite, List<String> regionIds) throws Exception;

    /**
     * Completes a recent operation with the same OperationCompleteRequest used by the transfer,
     * payment, repayment and template completes.
     */
    OperationCompleteResponse executeRecentComplete(OperationCompleteRequest request) throws Exception;

    TemplateResponse executeRecentOperations(List<String> types, Integer detailed) throws Exception;

    /**
     * Transfer check, exec and complete use distinct request types, each returning the shared
     * common response for its stage.
     */
    CommonCheckResponse executeTransferCheck(TransferCheckRequest request) throws Exception;

    CommonExecuteResponse executeTransferExec(TransferExecuteRequest request) throws Exception;

    OperationCompleteResponse executeTransferComplete(OperationCompleteRequest request) throws Exception;

    /**
     * Both point lookups return PointsResponse; they differ only in request type, coordinates or
     * tile.
     */
    PointsResponse executePointsByCoord(PointsByCoordRequest request) throws Exception;

    PointsResponse executePointsByTile(PointsByTileRequest request) throws Exception;

    NewsResponse executeNews() throws Exception;

    AnnouncementsResponse executeBannerAnnouncements() throws Exception;

    /**
     * The parameter is named category but is a DetectMobileOperatorPayloadRequest, and the result
     * is a CustomScenarioResponse.
     */
    CustomScenarioResponse executeGetDetectOperator(DetectMobileOperatorPayloadRequest category) throws Exception;

    MainResponse executePasswordCheck(String newPassword) throws Exception;

    /**
     * Init is keyed by login and settings by token; confirm sends the token, an OTP and the
     * password twice.
     */
    MainResponse executePassResetInit(String login) throws Exception;

    ResetPasswordSettingsResponse executePassResetSettings(String token) throws Exception;

    MainResponse executePassResetConfirm(String token, String otp, String password, String passwordConfirm) throws Exception;

    /**
     * Takes only the new password, with no token or OTP in the signature.
     */
    MainResponse executePassResetSetPassword(String password) throws Exception;

    /**
     * Changing the locale also requires the password.
     */
    MainResponse executeUpdateLocale(String locale, String password) throws Exception;

    /**
     * Payment check returns PaymentCheckResponse, unlike transfer and repayment checks, which
     * return CommonCheckResponse.
     */
    PaymentCheckResponse executePaymentCheck(PaymentCheckRequest request) throws Exception;

    CommonExecuteResponse executePaymentExec(PaymentExecuteRequest request) throws Exception;

    OperationCompleteResponse executePaymentComplete(OperationCompleteRequest request) throws Exception;

    /**
     * Repayment reuses the transfer request types for check and exec, and shares
     * OperationCompleteRequest for complete.
     */
    CommonCheckResponse executeRepaymentCheck(TransferCheckRequest request) throws Exception;

    CommonExecuteResponse executeRepaymentExec(TransferExecuteRequest transferExecuteRequest) throws Exception;

    OperationCompleteResponse executeRepaymentComplete(OperationCompleteRequest request) throws Exception;

    TemplateResponse executeTemplates() throws Exception;

    /**
     * A template is addressed by id together with its type, both here and in
     * executeTemplatesDelete.
     */
    MainResponse executeTemplatesChange(String templateId, String templateType, String templateName) throws Exception;

    PaymentCheckResponse executeTemplatesCheck(TemplatesCheckRequest request) throws Exception;

    CommonExecuteResponse executeTemplatesExec(RecentExecuteRequest request) throws Exception;

    OperationCompleteResponse executeTemplateComplete(OperationCompleteRequest request) throws Exception;

    MainResponse executeTemplatesDelete(String templateId, String templateType) throws Exception;

    /**
     * Saves from an id and type into a templateId; removeArgData is a primitive flag that must
     * always be given.
     */
    MainResponse executeTemplatesSave(String id, String type, String templateId, boolean removeArgData) throws Exception;

    /**
     * Unlike the separate password-reset calls above, this one carries its inputs in a
     * PasswordResetStepRequest.
     */
    PasswordResetStepResponse executePasswordResetStep(PasswordResetStepRequest request) throws Exception;

    /**
     * Recent operations are read and deleted by id plus type, but cancelled by id alone.
     */
    RecentOperationResponse executeRecentOperation(String operationId, String operationType) throws Exception;

    CancelOperationResponse executeCancelOperation(String operationId) throws Exception;

    MainResponse executeRecentOperationDelete(String operationId, String operationType) throws Exception;

    /**
     * The three password-change calls differ in inputs: old and new; new twice with an OTP; or new
     * twice, OTP and old.
     */
    MainResponse executePasswordChange(String oldPassword, String newPassword) throws Exception;

    MainResponse executePasswordChangeEmpty(String newPassword, String reNewPassword, String otp) throws Exception;

    MainResponse executePasswordChangeExpired(String newPassword, String reNewPassword, String otp, String oldPassword) throws Exception;

    TariffsResponse executeTariffs() throws Exception;

    RatesResponse executeRates() throws Exception;

    OffersResponse executeOffers() throws Exception;

    SubsidiariesResponse executeSubsidiaries() throws Exception;

    /**
     * The enrollment step takes a raw string map instead of a typed request, and the OTP request
     * takes only newId.
     */
    EnrollmentResponse executeEnrollmentNextStep(Map<String, String> request) throws Exception;

    EnrollmentOtpResponse executeEnrollmentOtpRequest(String newId) throws Exception;

    ExternalCardTokenResponse executeExternalCardToken(ExternalCardTokenRequest request) throws Exception;

    /**
     * Reading the default instrument needs no arguments; changing it returns CommonResponse rather
     * than MainResponse.
     */
    PaymentDefaultInstrumentResponse executeGetDefaultInstrumentForOperations() throws Exception;

    CommonResponse executeChangeDefaultInstrumentForOperations(DefaultPaymentInstrument request) throws Exception;

    /**
     * Each dynamic payment step is sent as one request object and answered with a
     * PaymentStepResponse.
     */
    PaymentStepResponse executeDynamicPaymentsStep(DynamicPaymentStepRequest request) throws Exception;
}
