/*
 * Turns typed calls from the banking app into requests against the server's REST endpoints. Every
 * request method builds a new WebRequest typed with its response DTO class, sets a MainApiPath,
 * adds named parameters (or a body object) and returns what loadDataFromNetwork yields; no method
 * catches, so any failure reaches the caller as an exception. The class has no fields of its own.
 * Besides its arguments it reads static state: the app locale, the SessionHolder institute and
 * settings, SharedPreferencesHelper login and location data, and ModuleProperties. Transfers,
 * repayments, payments, templates and recent operations are each split into check, execute and
 * complete calls, and the later calls carry a transRef and optional confirmation values.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garratro.android.pdk.presenter.dto.CommonResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.inputs.helpers.EncryptHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.mobilebanksdk.dto.request.CustomScenarioExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.CustomScenarioRequest;
import ru.garvefen.mobilebanksdk.dto.request.DetectMobileOperatorPayloadRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.ExternalCardTokenRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.request.LoginBiometricRequest;
import ru.garvefen.mobilebanksdk.dto.request.ModulesV1_0Request;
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
import ru.garvefen.mobilebanksdk.dto.response.CustomPaymentCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioExecuteResponse;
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
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AccountActivationChangeParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AccountChangeParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AccountCreditScheduleParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AccountDetailsParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AccountHistoryParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.ApplicationParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.AttachParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.BranchesParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CancelOperationParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardChangeParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardDetailsParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardHistoryParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardLimitsChangeParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardLimitsParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardRestrictionChangeParams;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CardRestrictionsParams;
import ru.garvefen.mobilebanksdk.net.rest.parameters.ChangePasswordParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CheckStatusParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.ConfirmParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CustomScenarioParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.CustomerType;
import ru.garvefen.mobilebanksdk.net.rest.parameters.DeleteRecentOperationsParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.DeviceInfoParamerers;
import ru.garvefen.mobilebanksdk.net.rest.parameters.DictionaryContentParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.EnrollmentNextParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.LoginParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.OperationCompleteParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.PaymentCategoriesParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.PaymentCheckParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.PaymentExecuteParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.PaymentProvidersParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.RecentOperationsParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.RequestOTPParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.SendRequisitesParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.TemplatesParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.TransferCheckParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.TransferExecuteParameters;
import ru.garvefen.mobilebanksdk.net.rest.parameters.UpdateLocaleParameters;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

/**
 * Implements ApiService with no instance state, so one instance can serve any number of calls.
 * Every request method builds its own WebRequest and never reuses one. The public static helpers
 * (language, locale, customer type, the Modules 1.0 calls, addParameters, addLocaleParams) can
 * also be called without an instance.
 */
public class WebApiService implements ApiService {

	/**
	 * Returns only the language part of the application locale, for example "ru" when
	 * BaseBankApplication reports ru_RU. Rules, tariffs, branch search, card limits, enrollment,
	 * login and password reset send this value under their own parameter names.
	 */
	public static String getLanguage() {
		return BaseBankApplication.getLocale()
				.getLanguage();
	}

	/**
	 * Reads the configured customer type string from ModuleProperties, maps it through
	 * CustomerType.createFromString and sends back that type's getType value. The password reset
	 * and password change calls send it under CUSTOMER_TYPE, so all of them follow the same
	 * setting.
	 */
	public static String getCustomerType() {
		return CustomerType.createFromString(ModuleProperties.getPassResetSettingsCustomertype()).getType();
	}

	/**
	 * Sends a head and a body together to the single MODULES1_0 path, wrapped in a
	 * ModulesV1_0Request built without a method name. The response type is picked by the caller
	 * through responseClass, so one endpoint can serve many DTO shapes.
	 */
	public static <Response extends ModulesV1_0Response, RequestHead extends ModulesV1_0Head, RequestBody> Response executeModules1_0(Class<Response> responseClass,
    RequestHead head,
    RequestBody body) throws Exception {
		WebRequest<Response, ModulesV1_0Request<RequestHead, RequestBody>> request = new WebRequest<>(responseClass);
		request.setPath(MainApiPath.MODULES1_0);
		request.setBody(new ModulesV1_0Request<>(head, body));
		return request.loadDataFromNetwork();
	}

	/**
	 * Works like the other Modules 1.0 overload, but passes a method name into the
	 * ModulesV1_0Request constructor alongside the head and body. The path is still MODULES1_0, so
	 * the method name inside the body is what tells requests apart.
	 */
	public static <Response extends ModulesV1_0Response, RequestHead extends ModulesV1_0Head, RequestBody> Response executeModules1_0(String method,
                                                                                                                                  Class<Response> responseClass,
                                                                                                                                  RequestHead head,
                                                                                                                                  RequestBody body) throws Exception {
		WebRequest<Response, ModulesV1_0Request<RequestHead, RequestBody>> request = new WebRequest<>(responseClass);
		request.setPath(MainApiPath.MODULES1_0);
		request.setBody(new ModulesV1_0Request<>(method, head, body));
		return request.loadDataFromNetwork();
	}

	/**
	 * Builds the query for a custom payment scenario. The provider id and the payload are always
	 * added, and the other fields only when present. This path and the others below use the same
	 * CustomScenarioParameters names, so a scenario's fields map the same way at each step.
	 */
	public static CustomScenarioResponse executePaymentsCustom(CustomScenarioRequest requestEntity) throws Exception {
		WebRequest<CustomScenarioResponse, CommonRequest> request = new WebRequest<>(CustomScenarioResponse.class);
		request.setPath(MainApiPath.PAYMENTS_CUSTOM);
		request.addParameter(CustomScenarioParameters.PID.getName(), requestEntity.getPid());
		// Flash is checked with isNotBlank and not with a null check, so an empty or
		// whitespace-only flash value is left out of the request entirely.
		if (StringUtils.isNotBlank(requestEntity.getFlash())) {
			request.addParameter(CustomScenarioParameters.FLASH.getName(), requestEntity.getFlash());
		}
		request.addParameter(CustomScenarioParameters.PAYLOAD.getName(), requestEntity.getPayload());
		// Card, account and confirmation strategy are optional and are checked against null only.
		// An empty string passes this check and is still sent.
		if (requestEntity.getCard() != null) {
			request.addParameter(CustomScenarioParameters.CARD.getName(), requestEntity.getCard());
		}
		if (requestEntity.getAccount() != null) {
			request.addParameter(CustomScenarioParameters.ACCOUNT.getName(), requestEntity.getAccount());
		}
		if (requestEntity.getConfirmationStrategy() != null) {
			request.addParameter(CustomScenarioParameters.CONFIRMATION_STRATEGY.getName(),
					requestEntity.getConfirmationStrategy());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Execute step of a custom payment scenario. It sends the same pid, flash, payload, card and
	 * account fields as executePaymentsCustom, plus the amount and currency, and also the
	 * confirmation value and transRef when they are not null.
	 */
	public static CustomScenarioExecuteResponse executePaymentsCustomExecute(CustomScenarioExecuteRequest requestEntity)
			throws Exception {
		WebRequest<CustomScenarioExecuteResponse, CommonRequest> request = new WebRequest<>(
				CustomScenarioExecuteResponse.class);
		request.setPath(MainApiPath.PAYMENTS_CUSTOM_EXECUTE);
		request.addParameter(CustomScenarioParameters.PID.getName(), requestEntity.getPid());
		if (StringUtils.isNotBlank(requestEntity.getFlash())) {
			request.addParameter(CustomScenarioParameters.FLASH.getName(), requestEntity.getFlash());
		}
		request.addParameter(CustomScenarioParameters.PAYLOAD.getName(), requestEntity.getPayload());
		if (requestEntity.getCard() != null) {
			request.addParameter(CustomScenarioParameters.CARD.getName(), requestEntity.getCard());
		}
		if (requestEntity.getAccount() != null) {
			request.addParameter(CustomScenarioParameters.ACCOUNT.getName(), requestEntity.getAccount());
		}
		// Amount and currency are added without a null check, unlike the optional fields around
		// them, so the caller has to fill both before this step.
		request.addParameter(CustomScenarioParameters.AMOUNT.getName(), requestEntity.getAmount());
		request.addParameter(CustomScenarioParameters.CURRENCY.getName(), requestEntity.getCurrency());
		if (requestEntity.getConfirmVal() != null) {
			request.addParameter(CustomScenarioParameters.CONFIRM_VAL.getName(), requestEntity.getConfirmVal());
		}
		if (requestEntity.getTransRef() != null) {
			request.addParameter(CustomScenarioParameters.TRANS_REF.getName(), requestEntity.getTransRef());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Generic custom scenario call on the CUSTOM path. It carries only flash (when not blank) and
	 * the payload. Unlike executePaymentsCustom it sends no pid, card, account or strategy, even
	 * when the request holds them.
	 */
	public static CustomScenarioResponse executeCustom(CustomScenarioRequest requestEntity) throws Exception {
		WebRequest<CustomScenarioResponse, CommonRequest> request = new WebRequest<>(CustomScenarioResponse.class);
		request.setPath(MainApiPath.CUSTOM);
		if (StringUtils.isNotBlank(requestEntity.getFlash())) {
			request.addParameter(CustomScenarioParameters.FLASH.getName(), requestEntity.getFlash());
		}
		request.addParameter(CustomScenarioParameters.PAYLOAD.getName(), requestEntity.getPayload());
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a custom payment. TransRef, PaRes and MD are sent on every call, even when empty.
	 * The confirmation value is sent only when it is not blank.
	 */
	public static CustomPaymentCompleteResponse executePaymentsCustomComplete(OperationCompleteRequest requestEntity)
			throws Exception {
		WebRequest<CustomPaymentCompleteResponse, CommonRequest> request = new WebRequest<>(
				CustomPaymentCompleteResponse.class);
		request.setPath(MainApiPath.PAYMENTS_CUSTOM_COMPLETE);
		request.addParameter(OperationCompleteParameters.TRANS_REF.getName(), requestEntity.getTransRef());
		request.addParameter(OperationCompleteParameters.PARES.getName(), requestEntity.getPaRes());
		request.addParameter(OperationCompleteParameters.MD.getName(), requestEntity.getMd());
		// The confirmation value goes under the PaymentExecuteParameters name, while the other
		// fields use OperationCompleteParameters, so a rename in either enum changes different
		// parts of this request.
		if (StringUtils.isNotBlank(requestEntity.getConfirmVal())) {
			request.addParameter(PaymentExecuteParameters.CONFIRM_VALUE.getName(), requestEntity.getConfirmVal());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Copies every entry of a string map into the request, prefixing each key. For example, prefix
	 * "secure." with key cardTokenId gives the parameter secure.cardTokenId. An empty prefix
	 * copies the keys as they are. The loop's order follows the map's own iteration order.
	 */
	public static void addParameters(Map<String, String> params,
			WebRequest<? extends CommonResponse, ? extends CommonRequest> request,
			String paramPrefix) {
		// A null map is allowed and adds nothing. This is why callers can pass optional secure or
		// dynamic parameter maps without checking them first.
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			request.addParameter(paramPrefix + entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Returns the full locale string from Locale.toString, for example "ru_RU" (language,
	 * underscore, country). getLanguage returns only "ru" for the same locale. Login, enrollment,
	 * password reset and card limits send this value as their locale.
	 */
	public static String getLocale() {
		return BaseBankApplication.getLocale()
				.toString();
	}

	/**
	 * Formats the current moment with the literal text GMT followed by the device's UTC offset,
	 * written by SimpleDateFormat's Z pattern. Locale.US keeps the digits in ASCII whatever the
	 * device language. A new formatter is built on each call, so none is shared between threads.
	 */
	private String getTimeZone() {
		SimpleDateFormat dfm = new SimpleDateFormat("'GMT'ZZZZZ", Locale.US);
		return dfm.format(new Date());
	}

	/**
	 * Requests the contact data. When a session institute is set, it is scoped to that institute.
	 */
	@Override
	public ContactsResponse executeContacts() throws Exception {
		WebRequest<ContactsResponse, CommonRequest> request = new WebRequest<>(ContactsResponse.class);
		request.setPath(MainApiPath.GET_CONTACTS);

		// An institute id of zero or more is sent, so id 0 goes out as "0". A negative id, for
		// example -1, leaves instituteId out. getInstitute must not return null, because getId is
		// called on it directly.
		if (SessionHolder.getInstance().getInstitute().getId() >= 0) {
			request.addParameter("instituteId", String.valueOf(SessionHolder.getInstance().getInstitute().getId()));
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public AboutResponse executeAbout() throws Exception {
		WebRequest<AboutResponse, CommonRequest> request = new WebRequest<>(AboutResponse.class);
		request.setPath(MainApiPath.GET_ABOUT);

		if (SessionHolder.getInstance().getInstitute().getId() >= 0) {
			request.addParameter("instituteId", String.valueOf(SessionHolder.getInstance().getInstitute().getId()));
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Wraps the mobile-operator detection payload in a fresh CustomScenarioRequest and hands it to
	 * executeCustom. Only the flash and getPayload values of that request reach the server. No
	 * pid, card or account is set here.
	 */
	@Override
	public CustomScenarioResponse executeGetDetectOperator(DetectMobileOperatorPayloadRequest params) throws Exception {
		CustomScenarioRequest request = new CustomScenarioRequest();
		request.setPayloadObject(params);
		return executeCustom(request);
	}

	@Override
	public NewsResponse executeNews() throws Exception {
		WebRequest<NewsResponse, CommonRequest> request = new WebRequest<>(NewsResponse.class);
		request.setPath(MainApiPath.GET_NEWS);
		return request.loadDataFromNetwork();
	}

	@Override
	public OffersResponse executeOffers() throws Exception {
		WebRequest<OffersResponse, CommonRequest> request = new WebRequest<>(OffersResponse.class);
		request.setPath(MainApiPath.GET_OFFERS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Adds the current language, so the rules come back in the app's language and not the server's
	 * default.
	 */
	@Override
	public RulesResponse executeRules() throws Exception {
		WebRequest<RulesResponse, CommonRequest> request = new WebRequest<>(RulesResponse.class);
		request.setPath(MainApiPath.RULES);
		request.addParameter("lang", getLanguage());
		return request.loadDataFromNetwork();
	}

	@Override
	public TariffsResponse executeTariffs() throws Exception {
		WebRequest<TariffsResponse, CommonRequest> request = new WebRequest<>(TariffsResponse.class);
		request.setPath(MainApiPath.TARIFFS);
		request.addParameter("lang", getLanguage());
		return request.loadDataFromNetwork();
	}

	/**
	 * Branch and ATM lookup by map tile. Tile, language and search are always added, and search is
	 * added even when the caller left it unset. The instituteId and branch type are added only
	 * when not null, and the type is written as a decimal string, for example 2 becomes "2".
	 */
	@Override
	public PointsResponse executePointsByTile(PointsByTileRequest requestParams) throws Exception {
		WebRequest<PointsResponse, CommonRequest> request = new WebRequest<>(PointsResponse.class);
		request.setPath(MainApiPath.GET_TILE_POINTS);
		request.addParameter(BranchesParameters.TILE.getName(), requestParams.getTile());
		request.addParameter(BranchesParameters.LANG.getName(), getLanguage());
		request.addParameter(BranchesParameters.SEARCH.getName(), requestParams.getSearch());
		// requestParams.getInstituteId here is the caller's own value, not the session institute
		// that executeContacts and executeAbout read.
		if (requestParams.getInstituteId() != null) {
			request.addParameter("instituteId", String.valueOf(requestParams.getInstituteId()));
		}
		if (requestParams.getType() != null) {
			request.addParameter(BranchesParameters.BRANCH_TYPE.getName(), Integer.toString(requestParams.getType()));
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Branch lookup around a location, page by page. Page, latitude, longitude, language and
	 * search are always sent. requestParams.getLocation must not be null, since both coordinates
	 * are read from it directly.
	 */
	@Override
	public PointsResponse executePointsByCoord(PointsByCoordRequest requestParams) throws Exception {
		WebRequest<PointsResponse, CommonRequest> request = new WebRequest<>(PointsResponse.class);
		request.setPath(MainApiPath.GET_COORD_POINTS);
		request.addParameter(BranchesParameters.PAGE.getName(), String.valueOf(requestParams.getPage()));
		// Double.toString writes the coordinate with a dot as the decimal separator in any locale,
		// for example 55.75 becomes "55.75". Formatting with the default locale could produce a
		// comma instead.
		request.addParameter(BranchesParameters.LATITUDE.getName(),
				Double.toString(requestParams.getLocation()
						.getLatitude()));
		request.addParameter(BranchesParameters.LONGITUDE.getName(),
				Double.toString(requestParams.getLocation()
						.getLongitude()));
		request.addParameter(BranchesParameters.LANG.getName(), getLanguage());
		request.addParameter(BranchesParameters.SEARCH.getName(), requestParams.getSearch());
		if (requestParams.getInstituteId() != null) {
			request.addParameter("instituteId", String.valueOf(requestParams.getInstituteId()));
		}
		if (requestParams.getType() != null) {
			request.addParameter(BranchesParameters.BRANCH_TYPE.getName(), Integer.toString(requestParams.getType()));
		}

		return request.loadDataFromNetwork();
	}

	@Override
	public RatesResponse executeRates() throws Exception {
		WebRequest<RatesResponse, CommonRequest> request = new WebRequest<>(RatesResponse.class);
		request.setPath(MainApiPath.GET_RATES);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches banner announcements for the current time, sent as the currentTime parameter so the
	 * server can choose what applies now.
	 */
	@Override
	public AnnouncementsResponse executeBannerAnnouncements() throws Exception {
		WebRequest<AnnouncementsResponse, CommonRequest> request = new WebRequest<>(AnnouncementsResponse.class);
		// The pattern gives year, month, day, hours (0–23), minutes and seconds as digits with no
		// separators, followed by the device's UTC offset. Locale.US keeps the digits in ASCII.
		SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmssZZZZZ", Locale.US);
		request.addParameter("currentTime", dfm.format(new Date()));
		request.setPath(MainApiPath.GET_ANNOUNCEMENT);
		return request.loadDataFromNetwork();
	}

	/**
	 * One step of enrollment. Language and locale are added only when non-empty, then the time
	 * zone, then every caller field under EnrollmentNextParameters.PARAM_PREFIX, and last the
	 * location fields from addLocaleParams.
	 */
	@Override
	public EnrollmentResponse executeEnrollmentNextStep(Map<String, String> params) throws Exception {
		WebRequest<EnrollmentResponse, CommonRequest> request = new WebRequest<>(EnrollmentResponse.class);
		request.setPath(MainApiPath.ENROLLMENT_NEXT);
		String language = getLanguage();
		// Both language and locale are checked for null and for empty strings. A locale without a
		// language, which gives "", therefore leaves the parameter out instead of sending it
		// empty.
		if ((language != null) && (!language.isEmpty())) {
			request.addParameter(EnrollmentNextParameters.LANGUAGE.getName(), language);
		}
		String locale = getLocale();
		if ((locale != null) && (!locale.isEmpty())) {
			request.addParameter("locale", locale);
		}
		// The time zone is sent on every enrollment step with no condition, as it is in the login
		// and OTP calls.
		request.addParameter("timeZone", getTimeZone());
		String prefix = EnrollmentNextParameters.PARAM_PREFIX.getName();
		// params must not be null, because entrySet is called on it directly. An empty map is
		// allowed and adds no prefixed fields.
		for (Map.Entry<String, String> param : params.entrySet()) {
			request.addParameter(prefix + param.getKey(), param.getValue());
		}
		// The location fields are added after the caller's prefixed fields. Their names come from
		// LoginParameters and carry no prefix, so they do not mix with the step data.
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Login with login name and password. Device id, key algorithm hash, name, the wrapped
	 * password, language, locale and time zone are all sent, followed by the location fields from
	 * addLocaleParams.
	 */
	@Override
	public MainResponse executeLogin(String login, String password, String deviceId, final String devkeyAlgorithmHash)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.LOGIN);
		request.addParameter(LoginParameters.DEVICE_ID.getName(), deviceId);
		request.addParameter(LoginParameters.DEVICE_KEY_ALGORITHM_HASH.getName(), devkeyAlgorithmHash);
		request.addParameter(LoginParameters.NAME.getName(), login);
		// Only the output of EncryptHelper.getWrappedPassword goes out under PASSWORD. It is built
		// from the login, the password and the configured security salt, and the password string
		// itself is not added here.
		request.addParameter(LoginParameters.PASSWORD.getName(), EncryptHelper.getWrappedPassword(login, password, SystemSettings.Security.salt()));
		request.addParameter(LoginParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(LoginParameters.LOCALE.getName(), getLocale());
		request.addParameter("timeZone", getTimeZone());
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Asks for a new enrollment one-time password. data is sent under the name int_otpId, together
	 * with the language, locale, time zone and location fields, as in the other enrollment calls.
	 */
	@Override
	public EnrollmentOtpResponse executeEnrollmentOtpRequest(String data) throws Exception {
		WebRequest<EnrollmentOtpResponse, CommonRequest> request = new WebRequest<>(EnrollmentOtpResponse.class);
		request.setPath(MainApiPath.ENROLLMENT_RESEND_OTP);
		request.addParameter("int_otpId", data);
		request.addParameter(EnrollmentNextParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter("locale", getLocale());
		request.addParameter("timeZone", getTimeZone());
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Checks a password for the current user. The wrapped value is built from the login stored in
	 * preferences, not from any argument.
	 */
	@Override
	public MainResponse executePasswordCheck(String password) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.REQUEST_PASSWORD_CHECK);
		// Because the wrapping takes the login as an input, this check builds the same value as
		// executeLogin only when the login saved in preferences matches the one used at login.
		String login = SharedPreferencesHelper.getLogin();
		request.addParameter(LoginParameters.PASSWORD.getName(), EncryptHelper.getWrappedPassword(login, password, SystemSettings.Security.salt()));
		return request.loadDataFromNetwork();
	}

	/**
	 * Biometric login. It sends no password. Instead it sends the device, name, language, locale
	 * and time zone fields of a normal login, then five values taken from the request object, then
	 * the location fields.
	 */
	@Override
	public MainResponse executeLoginBiometric(LoginBiometricRequest req) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.LOGIN_BIOMETRIC);
		request.addParameter(LoginParameters.DEVICE_ID.getName(), req.deviceId);
		request.addParameter(LoginParameters.DEVICE_KEY_ALGORITHM_HASH.getName(), req.devkeyAlgorithmHash);
		request.addParameter(LoginParameters.NAME.getName(), req.login);
		request.addParameter(LoginParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(LoginParameters.LOCALE.getName(), getLocale());
		request.addParameter("timeZone", getTimeZone());

		// These five values are copied from the public fields of LoginBiometricRequest under the
		// parameter names sn, ss, sce, sbl and sbr, exactly as they stand.
		request.addParameter("sn", req.sn);
		request.addParameter("ss", req.ss);
		request.addParameter("sce", req.sce);
		request.addParameter("sbl", req.sbl);
		request.addParameter("sbr", req.sbr);

		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Login retry on the LOGIN_HASH path. It sends the same device, name, language, locale, time
	 * zone and location fields as executeLogin.
	 */
	@Override
	public MainResponse executeHashedLoginRetry(String login, String password, String deviceId, String devkeyAlgorithmHash)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.LOGIN_HASH);
		request.addParameter(LoginParameters.DEVICE_ID.getName(), deviceId);
		request.addParameter(LoginParameters.DEVICE_KEY_ALGORITHM_HASH.getName(), devkeyAlgorithmHash);
		request.addParameter(LoginParameters.NAME.getName(), login);
		// The password argument is sent unchanged under PASSWORD, and its wrapped form is sent
		// under PASSWORD_HASH, so this request carries both values.
		request.addParameter(LoginParameters.PASSWORD.getName(), password);
		request.addParameter(LoginParameters.PASSWORD_HASH.getName(), EncryptHelper.getWrappedPassword(login, password, SystemSettings.Security.salt()));
		request.addParameter(LoginParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(LoginParameters.LOCALE.getName(), getLocale());
		request.addParameter("timeZone", getTimeZone());
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeLogout() throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.LOGOUT);
		return request.loadDataFromNetwork();
	}

	/**
	 * Sends the language and locale given by the caller, not the app's current ones, so the caller
	 * decides what the server records.
	 */
	@Override
	public MainResponse executeUpdateLocale(String language, String locale) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.UPDATE_LOCALE);
		request.addParameter(UpdateLocaleParameters.LANGUAGE.getName(), language);
		request.addParameter(UpdateLocaleParameters.LOCALE.getName(), locale);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches the password reset options for a user name, with the current language and the
	 * configured customer type.
	 */
	@Override
	public ResetPasswordSettingsResponse executePassResetSettings(String username) throws Exception {
		WebRequest<ResetPasswordSettingsResponse, CommonRequest> request = new WebRequest<>(
				ResetPasswordSettingsResponse.class);
		request.setPath(MainApiPath.GET_PASSWORD_RESET_SETTINGS);
		request.addParameter(LoginParameters.LOGIN.getName(), username);
		request.addParameter(LoginParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(LoginParameters.CUSTOMER_TYPE.getName(), getCustomerType());
		return request.loadDataFromNetwork();
	}

	/**
	 * Starts a password reset for a user name, with the language, locale and configured customer
	 * type.
	 */
	@Override
	public MainResponse executePassResetInit(String username) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.REQUEST_PASSWORD_RESET);
		request.addParameter(LoginParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(LoginParameters.LOCALE.getName(), getLocale());
		request.addParameter(LoginParameters.LOGIN.getName(), username);
		request.addParameter(LoginParameters.CUSTOMER_TYPE.getName(), getCustomerType());
		return request.loadDataFromNetwork();
	}

	/**
	 * Sets a new password during reset. It is wrapped with the login saved in preferences, so that
	 * stored value has to be the account being reset, and the location fields are added as well.
	 */
	@Override
	public MainResponse executePassResetSetPassword(String newPassword) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.PASSWORD_RESET_SET);
		String login = SharedPreferencesHelper.getLogin();
		request.addParameter(ChangePasswordParameters.NEW_PASSWORD.getName(), EncryptHelper.getWrappedPassword(login, newPassword, SystemSettings.Security.salt()));
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Confirms a password reset with the one-time code, device id, device key and its algorithm,
	 * using the short names usrcode, devid, devkey and devkeyAlgorithm and the configured customer
	 * type.
	 */
	@Override
	public MainResponse executePassResetConfirm(String otp,
                                                String deviceId,
                                                String confirmKey,
                                                String devkeyAlgorithm) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.PASSWORD_RESET_CONFIRM);
		request.addParameter("usrcode", otp);
		request.addParameter("devid", deviceId);
		request.addParameter("devkey", confirmKey);
		request.addParameter("devkeyAlgorithm", devkeyAlgorithm);
		request.addParameter(LoginParameters.CUSTOMER_TYPE.getName(), getCustomerType());
		return request.loadDataFromNetwork();
	}

	/**
	 * Step of the password reset flow that sends a body object instead of query parameters.
	 */
	@Override
	public PasswordResetStepResponse executePasswordResetStep(PasswordResetStepRequest data) throws Exception {
		WebRequest<PasswordResetStepResponse, CommonRequest> request = new WebRequest<>(PasswordResetStepResponse.class);
		request.setPath(MainApiPath.PASSWORD_RESET_STEP);
		// The caller's PasswordResetStepRequest is changed in place: its lang and locale are
		// overwritten with the current values before it is used as the body. Whatever language and
		// locale the caller set there are replaced.
		data.setLang(getLanguage());
		data.setLocale(getLocale());
		request.setBody(data);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches the settings for the session institute. executeExternalCardToken later reads the
	 * token server path from SessionHolder's institute settings.
	 */
	@Override
	public InstituteSettingsResponse executeInstituteSettings() throws Exception {
		WebRequest<InstituteSettingsResponse, CommonRequest> request = new WebRequest<>(InstituteSettingsResponse.class);
		request.setPath(MainApiPath.GET_INSTITUTE_SETTINGS);
		// The id is read once into a local. As in executeContacts, only ids of zero or more are
		// sent, and a negative id asks for the settings without an institute.
		long id = SessionHolder.getInstance().getInstitute().getId();
		if (id >= 0) {
			request.addParameter("instituteId", String.valueOf(id));
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public CapabilitiesResponse executeServerCapabilities() throws Exception {
		WebRequest<CapabilitiesResponse, CommonRequest> request = new WebRequest<>(CapabilitiesResponse.class);
		request.setPath(MainApiPath.GET_CAPABILITIES);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeSessionCheck() throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CHECK_SESSION);
		return request.loadDataFromNetwork();
	}

	@Override
	public ProfileResponse executeProfile() throws Exception {
		WebRequest<ProfileResponse, CommonRequest> request = new WebRequest<>(ProfileResponse.class);
		request.setPath(MainApiPath.GET_PROFILE);
		return request.loadDataFromNetwork();
	}

	/**
	 * Saves the user's profile regions as a list under PaymentCategoriesParameters.REGION_ID.
	 */
	@Override
	public MainResponse executeProfileRegionsSet(List<String> regionIds) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.SET_PROFILE_REGIONS);
		// A null or empty list leaves the parameter out, so the request then carries no region ids
		// at all.
		if ((regionIds != null) && (!regionIds.isEmpty())) {
			request.addParameter(PaymentCategoriesParameters.REGION_ID.getName(), regionIds);
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches messages. The timestamp is optional: when it is null, the request carries no
	 * timestamp parameter.
	 */
	@Override
	public MessagesResponse executeMessages(String timestamp) throws Exception {
		WebRequest<MessagesResponse, CommonRequest> request = new WebRequest<>(MessagesResponse.class);
		if (timestamp != null) {
			request.addParameter("timestamp", timestamp);
		}
		request.setPath(MainApiPath.GET_MESSAGES);
		return request.loadDataFromNetwork();
	}

	/**
	 * Changes the password of the current user. The old and new passwords are both wrapped with
	 * the login saved in preferences and the configured salt, so the raw passwords are not added
	 * to the request.
	 */
	@Override
	public MainResponse executePasswordChange(String oldPassword, String newPassword) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CHANGE_PASSWORD);
		String login = SharedPreferencesHelper.getLogin();
		request.addParameter(ChangePasswordParameters.CURRENT_PASSWORD.getName(), EncryptHelper.getWrappedPassword(login, oldPassword, SystemSettings.Security.salt()));
		request.addParameter(ChangePasswordParameters.NEW_PASSWORD.getName(), EncryptHelper.getWrappedPassword(login, newPassword, SystemSettings.Security.salt()));
		return request.loadDataFromNetwork();
	}

	/**
	 * Changes an expired password before a session exists. The login comes from the caller, not
	 * from preferences, and the request also carries the device id, the key algorithm value, the
	 * language, the customer type and the location fields.
	 */
	@Override
	public MainResponse executePasswordChangeExpired(String login,
                                                     String newPassword,
                                                     String deviceId,
                                                     String deviceKeyAlgorithm) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.PASSWORD_CHANGE_EXPIRED);
		request.addParameter("devid", deviceId);
		request.addParameter("devkeyAlgorithmHash", deviceKeyAlgorithm);
		request.addParameter("name", login);
		request.addParameter("newpwd", EncryptHelper.getWrappedPassword(login, newPassword, SystemSettings.Security.salt()));
		request.addParameter("lang", getLanguage());
		request.addParameter(LoginParameters.CUSTOMER_TYPE.getName(), getCustomerType());
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * Sets a password for a login whose password is empty. It sends the login name, the wrapped
	 * password, the customer type, the device id and the location fields.
	 */
	@Override
	public MainResponse executePasswordChangeEmpty(String login, String password, String deviceId) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.PASSWORD_CHANGE_EMPTY);
		request.addParameter(ChangePasswordParameters.USER_NAME.getName(), login);
		request.addParameter(ChangePasswordParameters.PASS.getName(), EncryptHelper.getWrappedPassword(login, password, SystemSettings.Security.salt()));
		request.addParameter(LoginParameters.CUSTOMER_TYPE.getName(), getCustomerType());
		request.addParameter("devid", deviceId);
		addLocaleParams(request);
		return request.loadDataFromNetwork();
	}

	/**
	 * First step of an email change: it sends the new address under the name newEmail.
	 */
	@Override
	public MainResponse executeEmailChangeConfirm(String email) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.EMAIL_CHANGE_CONFIRM);
		request.addParameter("newEmail", email);
		return request.loadDataFromNetwork();
	}

	/**
	 * Second step of an email change: it sends the same address again together with the
	 * confirmation value under confirmVal.
	 */
	@Override
	public MainResponse executeEmailChangePerform(String email, String confirmValue) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.EMAIL_CHANGE_PERFORM);
		request.addParameter("newEmail", email);
		request.addParameter("confirmVal", confirmValue);
		return request.loadDataFromNetwork();
	}

	@Override
	public EmailDeleteResponse executeEmailDeleteConfirm() throws Exception {
		WebRequest<EmailDeleteResponse, CommonRequest> request = new WebRequest<>(EmailDeleteResponse.class);
		request.setPath(MainApiPath.EMAIL_DELETE_CONFIRM);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeEmailDeletePerform() throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.EMAIL_DELETE_PERFORM);
		return request.loadDataFromNetwork();
	}

	/**
	 * Registers a push token. notifType is always the fixed value "1", and this method has no way
	 * to pick another type.
	 */
	@Override
	public MainResponse executePushNotificationsSubscribe(String tokenId) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter("notifToken", tokenId);
		request.addParameter("notifType", "1");
		request.setPath(MainApiPath.PUSH_NOTIFICATIONS_SUBSCRIBE);
		return request.loadDataFromNetwork();
	}

	/**
	 * Card list request. Two categories, REGULAR and VIRTUAL, are sent as one list parameter, so
	 * cards of any other category are not asked for.
	 */
	@Override
	public CardsResponse executeCards() throws Exception {
		WebRequest<CardsResponse, CommonRequest> request = new WebRequest<>(CardsResponse.class);
		List<String> cardCategories = Arrays.asList(Card.Category.REGULAR.toString(),
				Card.Category.VIRTUAL.toString());
		request.addParameter(CardDetailsParameters.CATEGORY.getName(), cardCategories);
		request.setPath(MainApiPath.GET_CARDS);
		return request.loadDataFromNetwork();
	}

	@Override
	public CardDetailResponse executeCard(String id) throws Exception {
		WebRequest<CardDetailResponse, CommonRequest> request = new WebRequest<>(CardDetailResponse.class);
		request.addParameter(CardDetailsParameters.CARD_ID.getName(), id);
		request.setPath(MainApiPath.GET_CARD_DETAILS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Card history, one page at a time. The card id, page and transaction state are always sent,
	 * and the start and end dates only when set.
	 */
	@Override
	public HistoryResponse executeCardHistory(HistoryRequest historyRequest, String transactionStatus) throws Exception {
		WebRequest<HistoryResponse, CommonRequest> request = new WebRequest<>(HistoryResponse.class);
		request.addParameter(CardHistoryParameters.CARD_SCID.getName(), historyRequest.getId());
		request.addParameter(CardHistoryParameters.PAGE.getName(), String.valueOf(historyRequest.getPage()));
		// The dates are written as a four-digit year, two-digit month and two-digit day with no
		// separators. This formatter uses the default locale, unlike the Locale.US formatters used
		// for timestamps elsewhere in this class.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		if (historyRequest.getStartDate() != null) {
			request.addParameter(CardHistoryParameters.START_DATE.getName(),
					simpleDateFormat.format(historyRequest.getStartDate()));
		}
		if (historyRequest.getEndDate() != null) {
			request.addParameter(CardHistoryParameters.END_DATE.getName(),
					simpleDateFormat.format(historyRequest.getEndDate()));
		}
		// transactionStatus is added without a null check, so the caller always chooses the state
		// filter.
		request.addParameter(CardHistoryParameters.TRANSACTION_STATE.getName(), transactionStatus);
		request.setPath(MainApiPath.GET_CARD_HISTORY);
		return request.loadDataFromNetwork();
	}

	/**
	 * Changes card properties. The card id is always sent, and each other argument only when not
	 * null, so a call that sets only cardName changes nothing else.
	 */
	@Override
	public MainResponse executeCardChange(String cardScid, String secCode, String cardName, Integer cardActive,
                                           Integer secFlag, Integer status, Integer statusActD) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(CardChangeParameters.CARD_SCID.getName(), cardScid);
		if (secCode != null) {
			request.addParameter(CardChangeParameters.SEC_CODE.getName(), secCode);
		}
		if (cardName != null) {
			request.addParameter(CardChangeParameters.CARD_NAME.getName(), cardName);
		}
		if (cardActive != null) {
			request.addParameter(CardChangeParameters.CARD_ACTIVE.getName(), cardActive.intValue());
		}
		if (secFlag != null) {
			request.addParameter(CardChangeParameters.SECURITY_FLAG.getName(), secFlag.intValue());
		}
		if (status != null) {
			request.addParameter(CardChangeParameters.CARD_STATUS.getName(), status.intValue());
		}
		if (statusActD != null) {
			request.addParameter(CardChangeParameters.CARD_STATUS_ACTIVE_DURATION.getName(), statusActD.intValue());
		}
		request.setPath(MainApiPath.CHANGE_CARD);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches the card's limits with the current language and locale.
	 */
	@Override
	public CardLimitsResponse executeCardLimits(String id) throws Exception {
		WebRequest<CardLimitsResponse, CommonRequest> request = new WebRequest<>(CardLimitsResponse.class);
		request.setPath(MainApiPath.GET_CARD_LIMITS);
		request.addParameter(CardLimitsParameters.CARD_SCID.getName(), id);
		request.addParameter(CardLimitsParameters.LANGUAGE.getName(), getLanguage());
		request.addParameter(CardLimitsParameters.LOCALE.getName(), getLocale());
		return request.loadDataFromNetwork();
	}

	/**
	 * Full limit change. The limit's uid is always sent, then either a currency and amount or an
	 * operation count, then the active flag.
	 */
	@Override
	public CardLimitsChangeResponse executeCardLimitsChange(CardLimitsChangeRequest body) throws Exception {
		WebRequest<CardLimitsChangeResponse, CommonRequest> request = new WebRequest<>(CardLimitsChangeResponse.class);
		request.setPath(MainApiPath.CARD_LIMITS_CHANGE);
		request.addParameter(CardLimitsChangeParameters.CARD_SCID.getName(), body.getCardScid());
		CardLimit limit = body.getLimit();
		request.addParameter(CardLimitsChangeParameters.UID.getName(), limit.getUid());
		// An amount limit (TYPE_AMOUNT) sends currency and amount, and any other type sends only
		// the operation count. getAmount or getOpCount must be non-null for the branch that is
		// taken.
		if (limit.getType() == CardLimit.TYPE_AMOUNT) {
			request.addParameter(CardLimitsChangeParameters.CURRENCY.getName(), limit.getCurrency());
			request.addParameter(CardLimitsChangeParameters.AMOUNT.getName(), limit.getAmount().toString());
		} else {
			request.addParameter(CardLimitsChangeParameters.OPERATIONS_COUNT.getName(), limit.getOpCount().intValue());
		}
		request.addParameter(CardLimitsChangeParameters.ACTIVE.getName(), limit.getActive());
		// The change duration is sent only when it is above zero. For example, 30 is sent as 30,
		// while 0 or null leaves the parameter out.
		if ((body.getChangeActiveDuration() != null) && (body.getChangeActiveDuration() > 0)) {
			request.addParameter(CardLimitsChangeParameters.CHANGE_ACTIVE_DURATION.getName(), body.getChangeActiveDuration().intValue());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Same as executeCardLimitsChange on the same path, but without the active flag. Only the
	 * value of the limit, and an optional duration, are sent.
	 */
	@Override
	public CardLimitsChangeResponse executeCardLimitsChangeValue(CardLimitsChangeRequest body) throws Exception {
		WebRequest<CardLimitsChangeResponse, CommonRequest> request = new WebRequest<>(CardLimitsChangeResponse.class);
		request.setPath(MainApiPath.CARD_LIMITS_CHANGE);
		request.addParameter(CardLimitsChangeParameters.CARD_SCID.getName(), body.getCardScid());
		CardLimit limit = body.getLimit();
		request.addParameter(CardLimitsChangeParameters.UID.getName(), limit.getUid());
		if (limit.getType() == CardLimit.TYPE_AMOUNT) {
			request.addParameter(CardLimitsChangeParameters.CURRENCY.getName(), limit.getCurrency());
			request.addParameter(CardLimitsChangeParameters.AMOUNT.getName(), limit.getAmount().toString());
		} else {
			request.addParameter(CardLimitsChangeParameters.OPERATIONS_COUNT.getName(), limit.getOpCount().intValue());
		}
		if ((body.getChangeActiveDuration() != null) && (body.getChangeActiveDuration() > 0)) {
			request.addParameter(CardLimitsChangeParameters.CHANGE_ACTIVE_DURATION.getName(), body.getChangeActiveDuration().intValue());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Changes only whether a limit is active. The card id, uid and active flag are sent, with no
	 * amount, count or duration.
	 */
	@Override
	public CardLimitsChangeResponse executeCardLimitsChangeActiveState(CardLimitsChangeRequest body) throws Exception {
		WebRequest<CardLimitsChangeResponse, CommonRequest> request = new WebRequest<>(CardLimitsChangeResponse.class);
		request.setPath(MainApiPath.CARD_LIMITS_CHANGE);
		request.addParameter(CardLimitsChangeParameters.CARD_SCID.getName(), body.getCardScid());
		CardLimit limit = body.getLimit();
		request.addParameter(CardLimitsChangeParameters.UID.getName(), limit.getUid());
		request.addParameter(CardLimitsChangeParameters.ACTIVE.getName(), limit.getActive());
		return request.loadDataFromNetwork();
	}

	@Override
	public CardRestrictionsResponse executeCardAuthRestrictions(String cardId) throws Exception {
		WebRequest<CardRestrictionsResponse, CommonRequest> request = new WebRequest<>(CardRestrictionsResponse.class);
		request.addParameter(CardRestrictionsParams.CARD_SCID.getName(), cardId);
		request.setPath(MainApiPath.CARD_AUTH_RESTRICTIONS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Changes one authorization restriction, picked by operation type uid and region uid.
	 * getActive is turned into text with toString, so it must not be null.
	 */
	@Override
	public CardRestrictionChangeResponse executeCardAuthRestrictionChange(CardRestrictionChangeRequest body) throws Exception {
		WebRequest<CardRestrictionChangeResponse, CommonRequest> request = new WebRequest<>(
				CardRestrictionChangeResponse.class);
		request.addParameter(CardRestrictionChangeParams.CARD_SCID.getName(), body.getCardScid());
		request.addParameter(CardRestrictionChangeParams.opTypeUid.getName(), body.getOpTypeUid());
		request.addParameter(CardRestrictionChangeParams.regionUid.getName(), body.getRegionUid());
		request.addParameter(CardRestrictionChangeParams.active.getName(), body.getActive().toString());
		request.setPath(MainApiPath.CARD_AUTH_RESTRICTION_CHANGE);
		return request.loadDataFromNetwork();
	}

	@Override
	public CardsNonFinancialResponse executeCardsNonfinancial() throws Exception {
		WebRequest<CardsNonFinancialResponse, CommonRequest> request = new WebRequest<>(CardsNonFinancialResponse.class);
		request.setPath(MainApiPath.CARDS_NON_FINANCIAL);
		return request.loadDataFromNetwork();
	}

	/**
	 * Starts a card status change. The new status is sent under the literal name param.ext_status,
	 * matching the param. prefix that executeCardChangeStatusConfirm uses.
	 */
	@Override
	public OperationRequestResponse executeCardChangeStatusRequest(String cardId, int status) throws Exception {
		WebRequest<OperationRequestResponse, CommonRequest> request = new WebRequest<>(OperationRequestResponse.class);
		request.setPath(MainApiPath.CARD_CHANGE_STATUS_REQUEST);
		request.addParameter("cardId", cardId);
		request.addParameter("param.ext_status", status);
		return request.loadDataFromNetwork();
	}

	/**
	 * Confirms a card status change. The strategy is sent as its toString value when not null,
	 * followed by the caller's parameters.
	 */
	@Override
	public OperationConfirmResponse executeCardChangeStatusConfirm(String cardId, ConfirmRequestDescriptor.Type strategy,
                                                                   Map<String, String> params) throws Exception {
		WebRequest<OperationConfirmResponse, CommonRequest> request = new WebRequest<>(OperationConfirmResponse.class);
		request.setPath(MainApiPath.CARD_CHANGE_STATUS_CONFIRM);
		request.addParameter("cardId", cardId);
		if (strategy != null) {
			request.addParameter("confirmationStrategy", strategy.toString());
		}
		// params must not be null, since entrySet is called on it directly. Each key gets the
		// param. prefix, so the key ext_status becomes param.ext_status.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			request.addParameter("param." + entry.getKey(), entry.getValue());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Performs a card status change. The card id and operation id are always sent, and the
	 * one-time code under confirmVal only when otp is not null.
	 */
	@Override
	public MainResponse executeCardChangeStatusPerform(String otp, String cardId, String operationId) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CARD_CHANGE_STATUS_PERFORM);
		if (otp != null) {
			request.addParameter("confirmVal", otp);
		}
		request.addParameter("cardId", cardId);
		request.addParameter("operationId", operationId);
		return request.loadDataFromNetwork();
	}

	/**
	 * Links a card to a transaction reference. TextUtils.isEmpty treats null and "" the same, so
	 * either one leaves cardTokenId out.
	 */
	@Override
	public CardLinkResponse executeCardLink(String transRef, String cardToken) throws Exception {
		WebRequest<CardLinkResponse, CommonRequest> request = new WebRequest<>(CardLinkResponse.class);
		request.setPath(MainApiPath.CARD_LINK);
		request.addParameter("transRef", transRef);
		if (!TextUtils.isEmpty(cardToken)) {
			request.addParameter("cardTokenId", cardToken);
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public AccountsResponse executeAccounts() throws Exception {
		WebRequest<AccountsResponse, CommonRequest> request = new WebRequest<>(AccountsResponse.class);
		request.setPath(MainApiPath.GET_ACCOUNTS);
		return request.loadDataFromNetwork();
	}

	@Override
	public AccountDetailResponse executeAccount(String accountId) throws Exception {
		WebRequest<AccountDetailResponse, CommonRequest> request = new WebRequest<>(AccountDetailResponse.class);
		request.addParameter(AccountDetailsParameters.ACCOUNT_ID.getName(), accountId);
		request.setPath(MainApiPath.GET_ACCOUNT_DETAILS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Account history. It uses the same yyyyMMdd default-locale formatting and optional date rules
	 * as executeCardHistory, but sends no transaction state.
	 */
	@Override
	public HistoryResponse executeAccountHistory(HistoryRequest historyRequest) throws Exception {
		WebRequest<HistoryResponse, CommonRequest> request = new WebRequest<>(HistoryResponse.class);
		request.addParameter(AccountHistoryParameters.ACCOUNT_NUMBER.getName(), historyRequest.getId());
		request.addParameter(AccountHistoryParameters.PAGE.getName(), String.valueOf(historyRequest.getPage()));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		if (historyRequest.getStartDate() != null) {
			request.addParameter(AccountHistoryParameters.START_DATE.getName(),
					simpleDateFormat.format(historyRequest.getStartDate()));
		}
		if (historyRequest.getEndDate() != null) {
			request.addParameter(AccountHistoryParameters.END_DATE.getName(),
					simpleDateFormat.format(historyRequest.getEndDate()));
		}
		request.setPath(MainApiPath.GET_ACCOUNT_HISTORY);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeAccountChange(String scid, String name) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(AccountChangeParameters.ACCOUNT.getName(), scid);
		request.addParameter(AccountChangeParameters.ACCOUNT_NAME.getName(), name);
		request.setPath(MainApiPath.CHANGE_ACCOUNT);
		return request.loadDataFromNetwork();
	}

	/**
	 * Turns an account on or off, with optional extra fields sent under
	 * AccountActivationChangeParameters.PARAM_PREFIX.
	 */
	@Override
	public MainResponse executeAccountActivationChange(AccountActivationChangeRequest body) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CHANGE_ACCOUNT_ACTIVATION);
		request.addParameter(AccountActivationChangeParameters.ID.getName(), body.getId());
		// The Boolean active flag is sent as 1 for true and 0 for false. getActive is unboxed
		// here, so it must not be null.
		request.addParameter(AccountActivationChangeParameters.ACTIVE.getName(), body.getActive() ? 1 : 0);
		if (body.getParams() != null) {
			String prefix = AccountActivationChangeParameters.PARAM_PREFIX.getName();
			for (Map.Entry<String, String> entry : body.getParams().entrySet()) {
				request.addParameter(prefix + entry.getKey(), entry.getValue());
			}
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Credit payment schedule for an account. Page, start date and end date are each optional, and
	 * the dates are passed as the request object already holds them, without formatting here.
	 */
	@Override
	public AccountCreditScheduleResponse executeAccountCreditSchedule(AccountCreditScheduleRequest body) throws Exception {
		WebRequest<AccountCreditScheduleResponse, CommonRequest> request = new WebRequest<>(
				AccountCreditScheduleResponse.class);
		request.setPath(MainApiPath.ACCOUNT_CREDIT_SCHEDULE);
		request.addParameter(AccountCreditScheduleParameters.ACCOUNT.getName(), body.getAccount());
		if (body.getPage() != null) {
			request.addParameter(AccountCreditScheduleParameters.PAGE.getName(), String.valueOf(body.getPage()));
		}
		if (body.getStartDate() != null) {
			request.addParameter(AccountCreditScheduleParameters.START_DATE.getName(), body.getStartDate());
		}
		if (body.getEndDate() != null) {
			request.addParameter(AccountCreditScheduleParameters.END_DATE.getName(), body.getEndDate());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Sends the requisites of an account to an email address. The type is the caller's int, passed
	 * through unchanged.
	 */
	@Override
	public MainResponse executeSendRequisites(String accountNumber, int requisitesType, String email, String description)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.SEND_REQUISITES);
		request.addParameter(SendRequisitesParameters.ID.getName(), accountNumber);
		request.addParameter(SendRequisitesParameters.TYPE.getName(), requisitesType);
		request.addParameter(SendRequisitesParameters.EMAIL.getName(), email);
		// A null description becomes an empty string, so the subject parameter is always present.
		if (description == null) {
			description = "";
		}
		request.addParameter(SendRequisitesParameters.SUBJECT.getName(), description);
		return request.loadDataFromNetwork();
	}

	@Override
	public RequisitesSubjectResponse executeGetRequisitesSubject(String accountNumber, int requisitesType)
			throws Exception {
		WebRequest<RequisitesSubjectResponse, CommonRequest> request = new WebRequest<>(
				RequisitesSubjectResponse.class);
		request.setPath(MainApiPath.SEND_REQUISITES_SUBJECT);
		request.addParameter(SendRequisitesParameters.ID.getName(), accountNumber);
		request.addParameter(SendRequisitesParameters.TYPE.getName(), requisitesType);
		return request.loadDataFromNetwork();
	}

	/**
	 * Reports the device to the server: OS type, OS release, manufacturer, model, screen size and
	 * app version. Everything except the app version is read from Build and the application's
	 * display metrics.
	 */
	@Override
	public MainResponse executeDeviceInfo(String appVersion) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		String osVersion = Build.VERSION.RELEASE;
		String vendor = Build.MANUFACTURER;
		String model = Build.MODEL;
		DisplayMetrics displayMetrics = BaseBankApplication.getContext().getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// The screen size is width, then "x", then height, in pixels, for example 1080 and 2340
		// give "1080x2340". These are the display metrics at the moment of the call.
		String resolution = String.valueOf(width) + "x" + String.valueOf(height);

		request.addParameter(DeviceInfoParamerers.OS_TYPE.getName(), "ANDROID");
		request.addParameter(DeviceInfoParamerers.OS_VERSION.getName(), osVersion);
		request.addParameter(DeviceInfoParamerers.VENDOR.getName(), vendor);
		request.addParameter(DeviceInfoParamerers.MODEL.getName(), model);
		request.addParameter(DeviceInfoParamerers.SCREEN.getName(), resolution);
		request.addParameter(DeviceInfoParamerers.APP_VERSION.getName(), appVersion);
		request.setPath(MainApiPath.POST_DEVICE_INFO);
		return request.loadDataFromNetwork();
	}

	@Override
	public DevicesListResponse executeDevices() throws Exception {
		WebRequest<DevicesListResponse, CommonRequest> request = new WebRequest<>(DevicesListResponse.class);
		request.setPath(MainApiPath.GET_DEVICES);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeDeviceDetach(String deviceId) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.DETACH_DEVICE);
		request.addParameter(DeviceInfoParamerers.DEV_ID.getName(), deviceId);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeDeviceAttach(String deviceId, String confirmKey, String deviceIdAlgorithm)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.ATTACH_DEVICE);
		request.addParameter(AttachParameters.DEVICE_KEY.getName(), confirmKey);
		request.addParameter(AttachParameters.DEVICE_ID.getName(), deviceId);
		request.addParameter(AttachParameters.DEVICE_ID_ALGORITHM.getName(), deviceIdAlgorithm);
		return request.loadDataFromNetwork();
	}

	/**
	 * Confirms a device with a one-time code, device id and algorithm. A device name is added only
	 * when it has content.
	 */
	@Override
	public MainResponse executeDeviceConfirm(String otp, String deviceId, String deviceName, String deviceIdAlgorithm)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CONFIRM_DEVICE);
		request.addParameter(ConfirmParameters.DEVICE_CODE.getName(), otp);
		request.addParameter(ConfirmParameters.DEVICE_ID.getName(), deviceId);
		request.addParameter(ConfirmParameters.DEVICE_ID_ALGORITHM.getName(), deviceIdAlgorithm);
		// The name is trimmed only for this check. A name of spaces only is therefore left out,
		// while a name that passes is sent with its original spacing.
		if ((deviceName != null) && (deviceName.trim()
				.length() > 0)) {
			request.addParameter(ConfirmParameters.DEVICE_NAME.getName(), deviceName);
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeDeviceChange(String deviceId, String newName, String deviceIdAlgorithm) throws
																									   Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CHANGE_DEVICE);
		request.addParameter(ConfirmParameters.DEVICE_ID.getName(), deviceId);
		request.addParameter(ConfirmParameters.DEVICE_NAME.getName(), newName);
		request.addParameter(ConfirmParameters.DEVICE_ID_ALGORITHM.getName(), deviceIdAlgorithm);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches templates of two types, client_template and dynamic_operation_template, sent as one
	 * list parameter.
	 */
	@Override
	public TemplateResponse executeTemplates() throws Exception {
		WebRequest<TemplateResponse, CommonRequest> request = new WebRequest<>(TemplateResponse.class);
		request.setPath(MainApiPath.GET_TEMPLATES);
		List<String> types = Arrays.asList("client_template", "dynamic_operation_template");
		request.addParameter(TemplatesParameters.TEMPLATE_TYPE.getName(), types);
		return request.loadDataFromNetwork();
	}

	/**
	 * Saves a recent operation as a named template. The override flag is sent as 1 or 0, and type
	 * is added only when not null.
	 */
	@Override
	public MainResponse executeTemplatesSave(String uid, String type, String templateName, boolean override)
			throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(TemplatesParameters.RECENT_UID.getName(), uid);
		if (type != null) {
			request.addParameter("type", type);
		}
		request.addParameter(TemplatesParameters.NAME.getName(), templateName);
		request.addParameter(TemplatesParameters.OVERWRITE.getName(), override ? 1 : 0);
		request.setPath(MainApiPath.TEMPLATE_SAVE);
		return request.loadDataFromNetwork();
	}

	@Override
	public MainResponse executeTemplatesDelete(String uid, String type) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(TemplatesParameters.UID.getName(), uid);
		request.addParameter(TemplatesParameters.TYPE.getName(), type);
		request.setPath(MainApiPath.TEMPLATE_DELETE);
		return request.loadDataFromNetwork();
	}

	/**
	 * Renames a template. OVERWRITE is always 1 here, while executeTemplatesSave lets the caller
	 * choose.
	 */
	@Override
	public MainResponse executeTemplatesChange(String uid, String name, String type) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(TemplatesParameters.UID.getName(), uid);
		request.addParameter(TemplatesParameters.NAME.getName(), name);
		request.addParameter(TemplatesParameters.TYPE.getName(), type);
		request.addParameter(TemplatesParameters.OVERWRITE.getName(), 1);
		request.setPath(MainApiPath.TEMPLATE_CHANGE);
		return request.loadDataFromNetwork();
	}

	/**
	 * Deletes a recent operation. The uid name comes from DeleteRecentOperationsParameters and the
	 * type name from RecentOperationsParameters.
	 */
	@Override
	public MainResponse executeRecentOperationDelete(String uid, String type) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(DeleteRecentOperationsParameters.UID.getName(), uid);
		request.addParameter(RecentOperationsParameters.TYPE.getName(), type);
		request.setPath(MainApiPath.RECENT_DELETE);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches one recent operation. uid and recentType are each optional and are left out when
	 * null.
	 */
	@Override
	public RecentOperationResponse executeRecentOperation(String uid, String recentType) throws Exception {
		WebRequest<RecentOperationResponse, CommonRequest> request = new WebRequest<>(RecentOperationResponse.class);
		request.setPath(MainApiPath.RECENT_OPERATION);
		if (uid != null) {
			request.addParameter(RecentOperationsParameters.UID.getName(), uid);
		}
		if (recentType != null) {
			request.addParameter(RecentOperationsParameters.OPERATION_TYPE.getName(), recentType);
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Page through recent operations. templateType and page are optional; page is sent as its
	 * decimal string.
	 */
	@Override
	public TemplateResponse executeRecentOperations(List<String> templateType, Integer page) throws Exception {
		WebRequest<TemplateResponse, CommonRequest> request = new WebRequest<>(TemplateResponse.class);
		request.setPath(MainApiPath.RECENT_OPERATIONS);
		if (templateType != null) {
			request.addParameter(RecentOperationsParameters.TYPE.getName(), templateType);
		}
		if (page != null) {
			request.addParameter(RecentOperationsParameters.PAGE.getName(), page.toString());
		}
		// Both recent operation kinds are always asked for, whatever templateType was passed.
		List<String> operationTypes = Arrays.asList("client_recent_operation", "dynamic_recent_operation");
		request.addParameter(RecentOperationsParameters.OPERATION_TYPE.getName(), operationTypes);
		return request.loadDataFromNetwork();
	}

	/**
	 * Checks a repeat of a recent operation, using the literal names uid, amount and currency, not
	 * the TemplatesParameters names that executeTemplatesCheck uses.
	 */
	@Override
	public PaymentCheckResponse executeRecentOperationsCheck(TemplatesCheckRequest requestParameters) throws Exception {
		WebRequest<PaymentCheckResponse, CommonRequest> request = new WebRequest<>(PaymentCheckResponse.class);
		request.addParameter("uid", requestParameters.uid);
		// The amount is written with toString on the sum, so its digits and scale come from the
		// sum type. The currency code goes with it, and both are left out together when
		// amountMoney is null.
		if (requestParameters.amountMoney != null) {
			request.addParameter("amount", requestParameters.amountMoney.getSum()
					.toString());
			request.addParameter("currency", requestParameters.amountMoney.getCurrencyCode());
		}
		if (requestParameters.targetAmountMoney != null) {
			request.addParameter("targetAmount", requestParameters.targetAmountMoney.getSum()
					.toString());
			request.addParameter("targetCurrency", requestParameters.targetAmountMoney.getCurrencyCode());
		}
		if (requestParameters.confirmationStrategy != null) {
			request.addParameter("confirmationStrategy", requestParameters.confirmationStrategy.toString());
		}
		// Secure fields are added last with the secure. prefix. addParameters accepts a null map,
		// so requests without secure fields need no check.
		addParameters(requestParameters.secureParams, request, "secure.");
		request.setPath(MainApiPath.RECENT_CHECK);
		return request.loadDataFromNetwork();
	}

	/**
	 * Runs a recent operation. It sends the uid, optional amount and target amount, base direction
	 * amount, rate, transRef and confirmation value, then the dynamic and secure maps.
	 */
	@Override
	public CommonExecuteResponse executeRecentOperationsExec(RecentExecuteRequest requestParameters) throws Exception {
		WebRequest<CommonExecuteResponse, CommonRequest> request = new WebRequest<>(CommonExecuteResponse.class);
		request.addParameter(TemplatesParameters.UID.getName(), requestParameters.uid);
		if (requestParameters.amountMoney != null) {
			request.addParameter(TemplatesParameters.AMOUNT.getName(), requestParameters.amountMoney.getSum()
					.toString());
			request.addParameter(TemplatesParameters.CURRENCY.getName(), requestParameters.amountMoney.getCurrencyCode());
		}
		if (requestParameters.targetAmountMoney != null) {
			request.addParameter("targetAmount", requestParameters.targetAmountMoney.getSum()
					.toString());
			request.addParameter("targetCurrency", requestParameters.targetAmountMoney.getCurrencyCode());
		}
		if (requestParameters.baseDirectionAmount != null) {
			request.addParameter("baseDirectionAmount", requestParameters.baseDirectionAmount);
		}
		if (requestParameters.operationRate != null) {
			request.addParameter("operationRate", requestParameters.operationRate.toString());
		}
		if (StringUtils.isNotBlank(requestParameters.transRef)) {
			request.addParameter(TemplatesParameters.TRANSREF.getName(), requestParameters.transRef);
		}
		if (StringUtils.isNotBlank(requestParameters.confirmVal)) {
			request.addParameter(TemplatesParameters.CONFIRM_VALUE.getName(), requestParameters.confirmVal);
		}
		request.setPath(MainApiPath.RECENT_EXEC);
		// Dynamic fields and secure fields get different prefixes, so the same key in both maps
		// becomes two separate parameters.
		String paramPrefix = PaymentExecuteParameters.DYNAMIC_PARAM_PREFIX.getName();
		addParameters(requestParameters.dynamicParameters, request, paramPrefix);
		addParameters(requestParameters.secureParams, request, "secure.");
		return request.loadDataFromNetwork();
	}

	/**
	 * Template check. It carries the same fields as executeRecentOperationsCheck but uses the
	 * TemplatesParameters names for uid, amount and currency and sends to TEMPLATE_CHECK.
	 */
	@Override
	public PaymentCheckResponse executeTemplatesCheck(TemplatesCheckRequest requestParameters) throws Exception {
		WebRequest<PaymentCheckResponse, CommonRequest> request = new WebRequest<>(PaymentCheckResponse.class);
		request.setPath(MainApiPath.TEMPLATE_CHECK);
		request.addParameter(TemplatesParameters.UID.getName(), requestParameters.uid);
		if (requestParameters.amountMoney != null) {
			request.addParameter(TemplatesParameters.AMOUNT.getName(), requestParameters.amountMoney.getSum()
					.toString());
			request.addParameter(TemplatesParameters.CURRENCY.getName(), requestParameters.amountMoney.getCurrencyCode());
		}
		if (requestParameters.targetAmountMoney != null) {
			request.addParameter("targetAmount", requestParameters.targetAmountMoney.getSum()
					.toString());
			request.addParameter("targetCurrency", requestParameters.targetAmountMoney.getCurrencyCode());
		}
		if (requestParameters.confirmationStrategy != null) {
			request.addParameter("confirmationStrategy", requestParameters.confirmationStrategy.toString());
		}
		addParameters(requestParameters.secureParams, request, "secure.");
		return request.loadDataFromNetwork();
	}

	/**
	 * Runs a template. The parameters match executeRecentOperationsExec field for field, and only
	 * the path, TEMPLATE_EXEC, differs.
	 */
	@Override
	public CommonExecuteResponse executeTemplatesExec(RecentExecuteRequest requestParameters) throws Exception {
		WebRequest<CommonExecuteResponse, CommonRequest> request = new WebRequest<>(CommonExecuteResponse.class);
		request.addParameter(TemplatesParameters.UID.getName(), requestParameters.uid);
		if (requestParameters.amountMoney != null) {
			request.addParameter(TemplatesParameters.AMOUNT.getName(), requestParameters.amountMoney.getSum()
					.toString());
			request.addParameter(TemplatesParameters.CURRENCY.getName(), requestParameters.amountMoney.getCurrencyCode());
		}
		if (requestParameters.targetAmountMoney != null) {
			request.addParameter("targetAmount", requestParameters.targetAmountMoney.getSum()
					.toString());
			request.addParameter("targetCurrency", requestParameters.targetAmountMoney.getCurrencyCode());
		}
		if (requestParameters.baseDirectionAmount != null) {
			request.addParameter("baseDirectionAmount", requestParameters.baseDirectionAmount);
		}
		if (requestParameters.operationRate != null) {
			request.addParameter("operationRate", requestParameters.operationRate.toString());
		}
		if (StringUtils.isNotBlank(requestParameters.transRef)) {
			request.addParameter(TemplatesParameters.TRANSREF.getName(), requestParameters.transRef);
		}
		if (StringUtils.isNotBlank(requestParameters.confirmVal)) {
			request.addParameter(TemplatesParameters.CONFIRM_VALUE.getName(), requestParameters.confirmVal);
		}
		request.setPath(MainApiPath.TEMPLATE_EXEC);
		String paramPrefix = PaymentExecuteParameters.DYNAMIC_PARAM_PREFIX.getName();
		addParameters(requestParameters.dynamicParameters, request, paramPrefix);
		addParameters(requestParameters.secureParams, request, "secure.");
		return request.loadDataFromNetwork();
	}

	/**
	 * Repayment check. Amount, currency, source type and source id are always sent. Target type,
	 * target id and full name are sent when not null. Then come the prefixed parameters, the
	 * secure fields and the confirmation strategy.
	 */
	@Override
	public CommonCheckResponse executeRepaymentCheck(TransferCheckRequest requestParams) throws Exception {
		WebRequest<CommonCheckResponse, CommonRequest> request = new WebRequest<>(CommonCheckResponse.class);
		request.setPath(MainApiPath.REPAYMENT_CHECK);
		request.addParameter(TransferCheckParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(TransferCheckParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		request.addParameter(TransferCheckParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType()
						.getCode()));

		// A card token in the secure fields wins over the plain source id. For example, secure
		// cardTokenId t1 with source id acc42 sends t1 as the source id, and t1 is also sent again
		// as secure.cardTokenId.
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		request.addParameter(TransferCheckParameters.SOURCE_ID.getName(), sourceId);

		if (requestParams.getTargetType() != null) {
			request.addParameter(TransferCheckParameters.TARGET_TYPE.getName(),
					String.valueOf(requestParams.getTargetType()
							.getCode()));
		}
		if (requestParams.getTargetId() != null) {
			request.addParameter(TransferCheckParameters.TARGET_ID.getName(), requestParams.getTargetId());
		}
		if (requestParams.getFullName() != null) {
			request.addParameter(TransferCheckParameters.FULL_NAME.getName(), requestParams.getFullName());
		}

		// Here getParams is iterated without a null check, so repayment checks need a non-null
		// map. An empty map is fine.
		String prefix = TransferCheckParameters.PARAM_PREFIX.getName();
		for (Map.Entry<String, String> entry : requestParams.getParams()
				.entrySet()) {
			request.addParameter(prefix + entry.getKey(), entry.getValue());
		}
		addParameters(requestParams.getSecureParams(), request, "secure.");
		if (requestParams.getConfirmationStrategy() != null) {
			request.addParameter("confirmationStrategy", requestParams.getConfirmationStrategy()
					.toString());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Repayment execution. It uses the same source id choice as the check, then sends transRef,
	 * flags, the optional confirmation value, full name and memo, the prefixed parameters and the
	 * secure fields.
	 */
	@Override
	public CommonExecuteResponse executeRepaymentExec(TransferExecuteRequest requestParams) throws Exception {
		WebRequest<CommonExecuteResponse, CommonRequest> request = new WebRequest<>(CommonExecuteResponse.class);
		request.setPath(MainApiPath.REPAYMENT_EXECUTE);
		request.addParameter(TransferExecuteParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(TransferExecuteParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		request.addParameter(TransferExecuteParameters.SOURCE_ID.getName(), sourceId);
		request.addParameter(TransferExecuteParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType()
						.getCode()));
		if (requestParams.getTargetId() != null) {
			request.addParameter(TransferExecuteParameters.TARGET_ID.getName(), requestParams.getTargetId());
		}
		if (requestParams.getTargetType() != null) {
			request.addParameter(TransferExecuteParameters.TARGET_TYPE.getName(),
					String.valueOf(requestParams.getTargetType()
							.getCode()));
		}
		// String.valueOf turns the transRef into text whatever its type. Flags come from the
		// request, unlike executePaymentExec, which always sends zero.
		request.addParameter(TransferExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		request.addParameter(TransferExecuteParameters.FLAGS.getName(), requestParams.getFlags());
		if (requestParams.getConfirmVal() != null) {
			request.addParameter(TransferExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}

		if (requestParams.getFullName() != null) {
			request.addParameter(TransferExecuteParameters.FULL_NAME.getName(), requestParams.getFullName());
		}

		if (requestParams.getMemo() != null) {
			request.addParameter(TransferExecuteParameters.MEMO.getName(), requestParams.getMemo());
		}

		String prefix = TransferExecuteParameters.PARAM_PREFIX.getName();
		for (Map.Entry<String, String> entry : requestParams.getParams()
				.entrySet()) {
			request.addParameter(prefix + entry.getKey(), entry.getValue());
		}
		addParameters(requestParams.getSecureParams(), request, "secure.");
		return request.loadDataFromNetwork();
	}

	/**
	 * Transfer check with the same fields as executeRepaymentCheck, sent to TRANSFER_CHECK.
	 */
	@Override
	public CommonCheckResponse executeTransferCheck(TransferCheckRequest requestParams) throws Exception {
		WebRequest<CommonCheckResponse, CommonRequest> request = new WebRequest<>(CommonCheckResponse.class);
		request.setPath(MainApiPath.TRANSFER_CHECK);
		request.addParameter(TransferCheckParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(TransferCheckParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		request.addParameter(TransferCheckParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType().getCode()));
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		request.addParameter(TransferCheckParameters.SOURCE_ID.getName(), sourceId);

		if (requestParams.getTargetType() != null) {
			request.addParameter(TransferCheckParameters.TARGET_TYPE.getName(),
					String.valueOf(requestParams.getTargetType()
							.getCode()));
		}
		if (requestParams.getTargetId() != null) {
			request.addParameter(TransferCheckParameters.TARGET_ID.getName(), requestParams.getTargetId());
		}
		if (requestParams.getFullName() != null) {
			request.addParameter(TransferCheckParameters.FULL_NAME.getName(), requestParams.getFullName());
		}

		String prefix = TransferCheckParameters.PARAM_PREFIX.getName();
		// Both maps are checked for null here, so a transfer check works with no extra parameters
		// and no secure fields.
		if (requestParams.getParams() != null) {
			for (Map.Entry<String, String> entry : requestParams.getParams()
					.entrySet()) {
				request.addParameter(prefix + entry.getKey(), entry.getValue());
			}
		}
		if (requestParams.getSecureParams() != null) {
			addParameters(requestParams.getSecureParams(), request, "secure.");
		}
		if (requestParams.getConfirmationStrategy() != null) {
			request.addParameter("confirmationStrategy", requestParams.getConfirmationStrategy()
					.toString());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Transfer execution. The fields are like those of repayment execution, plus the operation
	 * subtype, and both maps are checked for null.
	 */
	@Override
	public CommonExecuteResponse executeTransferExec(TransferExecuteRequest requestParams) throws Exception {
		WebRequest<CommonExecuteResponse, CommonRequest> request = new WebRequest<>(CommonExecuteResponse.class);
		request.setPath(MainApiPath.TRANSFER_EXECUTE);
		request.addParameter(TransferExecuteParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(TransferExecuteParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		// The source id name comes from PaymentCheckParameters, while every other field here uses
		// TransferExecuteParameters.
		request.addParameter(PaymentCheckParameters.SOURCE_ID.getName(), sourceId);
		request.addParameter(TransferExecuteParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType()
						.getCode()));

		if (requestParams.getTargetId() != null) {
			request.addParameter(TransferExecuteParameters.TARGET_ID.getName(), requestParams.getTargetId());
		}
		if (requestParams.getTargetType() != null) {
			request.addParameter(TransferExecuteParameters.TARGET_TYPE.getName(),
					String.valueOf(requestParams.getTargetType()
							.getCode()));
		}
		request.addParameter(TransferExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		request.addParameter(TransferExecuteParameters.FLAGS.getName(), requestParams.getFlags());
		if (requestParams.getConfirmVal() != null) {
			request.addParameter(TransferExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (requestParams.getFullName() != null) {
			request.addParameter(TransferExecuteParameters.FULL_NAME.getName(), requestParams.getFullName());
		}
		if (requestParams.getMemo() != null) {
			request.addParameter(TransferExecuteParameters.MEMO.getName(), requestParams.getMemo());
		}

		// getOperationSubtype must not be null, because toInt is called on it directly; the
		// subtype is sent as an int.
		request.addParameter(TransferExecuteParameters.OPERATION_SUBTYPE.getName(), requestParams.getOperationSubtype().toInt());
		String prefix = TransferExecuteParameters.PARAM_PREFIX.getName();
		if (requestParams.getParams() != null) {
			for (Map.Entry<String, String> entry : requestParams.getParams()
					.entrySet()) {
				request.addParameter(prefix + entry.getKey(), entry.getValue());
			}
		}
		if (requestParams.getSecureParams() != null) {
			addParameters(requestParams.getSecureParams(), request, "secure.");
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a transfer. The transRef is always sent. The confirmation value, MD and PaRes are
	 * each sent only when not blank.
	 */
	@Override
	public OperationCompleteResponse executeTransferComplete(OperationCompleteRequest requestParams) throws
																									 Exception {
		WebRequest<OperationCompleteResponse, CommonRequest> request = new WebRequest<>(
				OperationCompleteResponse.class);
		request.setPath(MainApiPath.TRANSFER_COMPLETE);
		request.addParameter(TransferExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		// Each optional field is tested with isNotBlank, so empty strings are left out. The same
		// rule holds in every complete method below.
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(TransferExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (StringUtils.isNotBlank(requestParams.getMd())) {
			request.addParameter(TransferExecuteParameters.MD.getName(), requestParams.getMd());
		}
		if (StringUtils.isNotBlank(requestParams.getPaRes())) {
			request.addParameter(TransferExecuteParameters.PARES.getName(), requestParams.getPaRes());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a repayment with the same fields as executeTransferComplete, using the
	 * PaymentExecuteParameters names.
	 */
	@Override
	public OperationCompleteResponse executeRepaymentComplete(OperationCompleteRequest requestParams) throws
																									  Exception {
		WebRequest<OperationCompleteResponse, CommonRequest> request = new WebRequest<>(
				OperationCompleteResponse.class);
		request.setPath(MainApiPath.REPAYMENT_COMPLETE);
		request.addParameter(PaymentExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(PaymentExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (StringUtils.isNotBlank(requestParams.getMd())) {
			request.addParameter(PaymentExecuteParameters.MD.getName(), requestParams.getMd());
		}
		if (StringUtils.isNotBlank(requestParams.getPaRes())) {
			request.addParameter(PaymentExecuteParameters.PARES.getName(), requestParams.getPaRes());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a recent operation, with the same fields and TransferExecuteParameters names as
	 * executeTransferComplete, sent to RECENT_COMPLETE.
	 */
	@Override
	public OperationCompleteResponse executeRecentComplete(OperationCompleteRequest requestParams) throws
																								   Exception {
		WebRequest<OperationCompleteResponse, CommonRequest> request = new WebRequest<>(
				OperationCompleteResponse.class);
		request.setPath(MainApiPath.RECENT_COMPLETE);
		request.addParameter(TransferExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(TransferExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (StringUtils.isNotBlank(requestParams.getMd())) {
			request.addParameter(TransferExecuteParameters.MD.getName(), requestParams.getMd());
		}
		if (StringUtils.isNotBlank(requestParams.getPaRes())) {
			request.addParameter(TransferExecuteParameters.PARES.getName(), requestParams.getPaRes());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a template run, with the same fields as executeRecentComplete, sent to
	 * TEMPLATE_COMPLETE.
	 */
	@Override
	public OperationCompleteResponse executeTemplateComplete(OperationCompleteRequest requestParams) throws
																									 Exception {
		WebRequest<OperationCompleteResponse, CommonRequest> request = new WebRequest<>(
				OperationCompleteResponse.class);
		request.setPath(MainApiPath.TEMPLATE_COMPLETE);
		request.addParameter(TransferExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(TransferExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (StringUtils.isNotBlank(requestParams.getMd())) {
			request.addParameter(TransferExecuteParameters.MD.getName(), requestParams.getMd());
		}
		if (StringUtils.isNotBlank(requestParams.getPaRes())) {
			request.addParameter(TransferExecuteParameters.PARES.getName(), requestParams.getPaRes());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Completes a payment with the PaymentExecuteParameters names, the same set as
	 * executeRepaymentComplete, sent to PAYMENT_COMPLETE.
	 */
	@Override
	public OperationCompleteResponse executePaymentComplete(OperationCompleteRequest requestParams) throws Exception {
		WebRequest<OperationCompleteResponse, CommonRequest> request = new WebRequest<>(
				OperationCompleteResponse.class);
		request.setPath(MainApiPath.PAYMENT_COMPLETE);
		request.addParameter(PaymentExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(PaymentExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
		}
		if (StringUtils.isNotBlank(requestParams.getMd())) {
			request.addParameter(PaymentExecuteParameters.MD.getName(), requestParams.getMd());
		}
		if (StringUtils.isNotBlank(requestParams.getPaRes())) {
			request.addParameter(PaymentExecuteParameters.PARES.getName(), requestParams.getPaRes());
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public PaymentDefaultInstrumentResponse executeGetDefaultInstrumentForOperations() throws Exception {
		WebRequest<PaymentDefaultInstrumentResponse, CommonRequest> request = new WebRequest<>(
				PaymentDefaultInstrumentResponse.class);
		request.setPath(MainApiPath.GET_DEFAULT_INSTRUMENT_FOR_OPERATIONS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Sets the default payment instrument. The response is the base CommonResponse type, and the
	 * instrument type is sent as its code.
	 */
	@Override
	public CommonResponse executeChangeDefaultInstrumentForOperations(DefaultPaymentInstrument instrument)
			throws Exception {
		WebRequest<CommonResponse, CommonRequest> request = new WebRequest<>(
				CommonResponse.class);
		request.addParameter("id", instrument.getId());
		request.addParameter("type", instrument.getType()
				.getCode());
		request.setPath(MainApiPath.SET_DEFAULT_INSTRUMENT_FOR_OPERATIONS);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches payment categories. The profile-regions parameter is always sent with an empty
	 * value.
	 */
	@Override
	public PaymentCategoriesResponse executePaymentCategories() throws Exception {
		WebRequest<PaymentCategoriesResponse, CommonRequest> request = new WebRequest<>(
				PaymentCategoriesResponse.class);
		request.addParameter(PaymentCategoriesParameters.PROFILE_REGIONS.getName(), "");
		request.setPath(MainApiPath.GET_PAYMENT_CATEGORIES);
		return request.loadDataFromNetwork();
	}

	/**
	 * Looks up providers, optionally narrowed by one provider id. No scenario list is sent, unlike
	 * in the search overload.
	 */
	@Override
	public PaymentProvidersResponse executePaymentProviders(String providerId) throws Exception {
		WebRequest<PaymentProvidersResponse, CommonRequest> request = new WebRequest<>(
				PaymentProvidersResponse.class);
		request.setPath(MainApiPath.GET_PAYMENT_PROVIDERS);
		if (providerId != null) {
			request.addParameter(PaymentProvidersParameters.PROVIDER_ID.getName(), providerId);
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Provider search. Three scenarios are always asked for, and a category, name filter, region
	 * flags and mapped ids are added when given.
	 */
	@Override
	public PaymentProvidersResponse executePaymentProviders(String categoryId,
                                                            String nameContains,
                                                            boolean allRegion,
                                                            boolean profileRegion,
                                                            List<String> mappedId) throws
																					   Exception {
		WebRequest<PaymentProvidersResponse, CommonRequest> request = new WebRequest<>(
				PaymentProvidersResponse.class);
		request.setPath(MainApiPath.GET_PAYMENT_PROVIDERS);
		// Asks for the STATIC, DYNAMIC and CUSTOM scenarios together as one list, so other
		// scenarios are not requested.
		List<String> scenario = Arrays.asList(PaymentProvider.Scenario.STATIC.getValue(),
				PaymentProvider.Scenario.DYNAMIC.getValue(),
				PaymentProvider.Scenario.CUSTOM.getValue());
		request.addParameter(PaymentCategoriesParameters.SCENARIO.getName(), scenario);

		if (categoryId != null) {
			request.addParameter(PaymentProvidersParameters.CATEGORY_ID.getName(), categoryId);
		}
		if (nameContains != null) {
			request.addParameter(PaymentProvidersParameters.NAME_CONTAINS.getName(), nameContains);
		}
		// The two booleans only decide whether their parameter is present. Each one, when present,
		// carries an empty value.
		if (profileRegion) {
			request.addParameter(PaymentCategoriesParameters.PROFILE_REGIONS.getName(), "");
		}
		if (allRegion) {
			request.addParameter(PaymentProvidersParameters.ALL_REGIONS.getName(), "");
		}
		// Each mapped id is passed in its own addParameter call under the same name, so a list of
		// three ids makes three calls. How repeated names are combined is up to WebRequest.
		if (mappedId != null) {
			for (String str : mappedId) {
				request.addParameter(PaymentProvidersParameters.MAPPED_ID.getName(), str);
			}
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Payment check for a provider id. It uses the same source id choice as the transfer calls.
	 * getParams must not be null, since it is iterated directly.
	 */
	@Override
	public PaymentCheckResponse executePaymentCheck(PaymentCheckRequest requestParams) throws Exception {
		WebRequest<PaymentCheckResponse, CommonRequest> request = new WebRequest<>(PaymentCheckResponse.class);
		request.setPath(MainApiPath.PAYMENT_CHECK);
		request.addParameter(PaymentCheckParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(PaymentCheckParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		request.addParameter(PaymentCheckParameters.PID.getName(), requestParams.getPid());
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		request.addParameter(PaymentCheckParameters.SOURCE_ID.getName(), sourceId);
		request.addParameter(PaymentCheckParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType()
						.getCode()));
		String prefix = PaymentCheckParameters.PARAM_PREFIX.getName();
		for (Map.Entry<String, String> entry : requestParams.getParams()
				.entrySet()) {
			request.addParameter(prefix + entry.getKey(), entry.getValue());
		}
		addParameters(requestParams.getSecureParams(), request, "secure.");
		if (requestParams.getConfirmationStrategy() != null) {
			request.addParameter("confirmationStrategy", requestParams.getConfirmationStrategy()
					.toString());
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Payment execution. It sends amount, currency, provider id, source, transRef and flags, then
	 * the confirmation value, then three maps with different prefixes.
	 */
	@Override
	public CommonExecuteResponse executePaymentExec(PaymentExecuteRequest requestParams) throws Exception {
		WebRequest<CommonExecuteResponse, CommonRequest> request = new WebRequest<>(CommonExecuteResponse.class);
		request.setPath(MainApiPath.PAYMENT_EXECUTE);
		request.addParameter(PaymentExecuteParameters.AMOUNT.getName(), requestParams.getAmountMoney()
				.getSum()
				.toString());
		request.addParameter(PaymentExecuteParameters.CURRENCY.getName(), requestParams.getAmountMoney()
				.getCurrencyCode());
		request.addParameter(PaymentExecuteParameters.PID.getName(), requestParams.getPid());
		String sourceId = null;
		if ((requestParams.getSecureParams() != null) && requestParams.getSecureParams()
				.containsKey("cardTokenId")) {
			sourceId = requestParams.getSecureParams()
					.get("cardTokenId");
		} else {
			sourceId = requestParams.getSourceId();
		}
		request.addParameter(PaymentExecuteParameters.SOURCE_ID.getName(), sourceId);
		request.addParameter(PaymentExecuteParameters.SOURCE_TYPE.getName(),
				String.valueOf(requestParams.getSourceType()
						.getCode()));
		request.addParameter(PaymentExecuteParameters.TRANS_REF.getName(),
				String.valueOf(requestParams.getTransRef()));
		// Flags are always sent as zero here, whatever the request object holds.
		request.addParameter(PaymentExecuteParameters.FLAGS.getName(), 0);

		// A non-blank confirmation value is sent twice, under CONFIRM_VALUE and under
		// ONE_TIME_PASSWORD_REFERENCE.
		if (StringUtils.isNotBlank(requestParams.getConfirmVal())) {
			request.addParameter(PaymentExecuteParameters.CONFIRM_VALUE.getName(), requestParams.getConfirmVal());
			request.addParameter(PaymentExecuteParameters.ONE_TIME_PASSWORD_REFERENCE.getName(),
					requestParams.getConfirmVal());
		}
		// The secure, plain and dynamic maps each get their own prefix, and any of them may be
		// null because addParameters skips null maps.
		addParameters(requestParams.getSecureParams(), request, "secure.");
		addParameters(requestParams.getParams(), request, PaymentExecuteParameters.PARAM_PREFIX.getName());
		addParameters(requestParams.getDynamicParameters(), request,
				PaymentExecuteParameters.DYNAMIC_PARAM_PREFIX.getName());
		return request.loadDataFromNetwork();
	}

	@Override
	public SubsidiariesResponse executeSubsidiaries() throws Exception {
		WebRequest<SubsidiariesResponse, CommonRequest> request = new WebRequest<>(SubsidiariesResponse.class);
		request.setPath(MainApiPath.GET_SUBSIDIARIES);
		return request
				.loadDataFromNetwork();
	}

	/**
	 * Asks for a one-time password for a transaction reference.
	 */
	@Override
	public MainResponse executeGetOTP(String transRef) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(RequestOTPParameters.TRANS_REF.getName(), transRef);
		request.setPath(MainApiPath.REQUEST_OTP);
		return request.loadDataFromNetwork();
	}

	/**
	 * Asks for a one-time password for a card. It uses the same REQUEST_OTP path but sends a card
	 * id instead of a transRef.
	 */
	@Override
	public MainResponse executeGetOTPForCard(String idCard) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter(RequestOTPParameters.CARDID.getName(), idCard);
		request.setPath(MainApiPath.REQUEST_OTP);
		return request.loadDataFromNetwork();
	}

	/**
	 * Sends one step of a dynamic payment as a body object, not as query parameters.
	 */
	@Override
	public PaymentStepResponse executeDynamicPaymentsStep(DynamicPaymentStepRequest stepRequest) throws Exception {
		WebRequest<PaymentStepResponse, CommonRequest> request = new WebRequest<>(
				PaymentStepResponse.class);
		request.setPath(MainApiPath.PAYMENT_STEP);
		request.setBody(stepRequest);
		return request.loadDataFromNetwork();
	}

	/**
	 * Submits an application for a provider. params must not be null, and each key is sent under
	 * ApplicationParameters.PARAM_PREFIX.
	 */
	@Override
	public MainResponse executeApplication(String prvId, Map<String, String> params) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.APPLICATIONS);
		request.addParameter(ApplicationParameters.PROVIDER_ID.getName(), prvId);
		String prefix = ApplicationParameters.PARAM_PREFIX.getName();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			request.addParameter(prefix + entry.getKey(), entry.getValue());
		}
		return request.loadDataFromNetwork();
	}

	@Override
	public RecentApplicationsResponse executeApplicationsRecent(int page) throws Exception {
		WebRequest<RecentApplicationsResponse, CommonRequest> request = new WebRequest<>(
				RecentApplicationsResponse.class);
		request.setPath(MainApiPath.APPLICATIONS_RECENT);
		request.addParameter(ApplicationParameters.PAGE.getName(), page);
		return request.loadDataFromNetwork();
	}

	/**
	 * Fetches application categories. The profile-regions parameter is always sent with an empty
	 * value, as in executePaymentCategories.
	 */
	@Override
	public ApplicationCategoriesResponse executeApplicationsCategories() throws Exception {
		WebRequest<ApplicationCategoriesResponse, CommonRequest> request = new WebRequest<>(
				ApplicationCategoriesResponse.class);
		request.addParameter(ApplicationParameters.PROFILE_REGIONS.getName(), "");
		request.setPath(MainApiPath.APPLICATIONS_CATEGORIES);
		return request.loadDataFromNetwork();
	}

	@Override
	public ApplicationProvidersResponse executeApplicationsProviders(String categoryId) throws Exception {
		WebRequest<ApplicationProvidersResponse, CommonRequest> request = new WebRequest<>(
				ApplicationProvidersResponse.class);
		request.setPath(MainApiPath.APPLICATIONS_PROVIDERS);
		request.addParameter(ApplicationParameters.CATEGORY_ID.getName(), categoryId);
		request.addParameter(ApplicationParameters.PROFILE_REGIONS.getName(), "");
		return request.loadDataFromNetwork();
	}

	/**
	 * Emails a document made from a template uid. Type and fee are optional, and the path depends
	 * on whether receipt data is given.
	 */
	@Override
	public MainResponse executeSendMail(String to, String templateUuid, String fileType, String rateTemplateUuid,
                                        OpenAccountGetReceiptRequest receiptRequest) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.addParameter("to", to);
		request.addParameter("uid", templateUuid);
		if (fileType != null) {
			request.addParameter("type", fileType);
		}
		if (rateTemplateUuid != null) {
			request.addParameter("fee", rateTemplateUuid);
		}
		// Without receipt data only to, uid, type and fee go to SEND_MAIL. With it, the deposit
		// path also gets the receipt fields below.
		if (receiptRequest == null) {
			request.setPath(MainApiPath.SEND_MAIL);
		} else {
			request.setPath(MainApiPath.SEND_MAIL_DEPOSIT);

			request.addParameter("actualDate", receiptRequest.getActualDate());
			// The operation time is written in the same style as the announcements timestamp:
			// digits from year to seconds, then the UTC offset, formatted with Locale.US.
			// getOperationDatetime must not be null.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssZZZZZ", Locale.US);
			request.addParameter("operationDatetime", simpleDateFormat.format(receiptRequest.getOperationDatetime()));
			if (receiptRequest.getAmount() != null) {
				request.addParameter("amount", receiptRequest.getAmount().toString());
			}
			request.addParameter("currency", receiptRequest.getCurrency());
			// Source and target are each optional. When present, both the id and the type code are
			// sent.
			if (receiptRequest.getSource() != null) {
				request.addParameter("sourceId", receiptRequest.getSource().getSourceID());
				request.addParameter("sourceType", receiptRequest.getSource().getSourceType().getCode());
			}
			if (receiptRequest.getTarget() != null) {
				request.addParameter("targetId", receiptRequest.getTarget().getSourceID());
				request.addParameter("targetType", receiptRequest.getTarget().getSourceType().getCode());
			}
			request.addParameter("accountId", receiptRequest.getAccountId());
			request.addParameter("accountCategoryId", receiptRequest.getAccountCategoryId());

		}
		return request.loadDataFromNetwork();
	}

	@Override
	public CheckStatusResponse executeCheckStatus(String id) throws Exception {
		WebRequest<CheckStatusResponse, CommonRequest> request = new WebRequest<>(CheckStatusResponse.class);
		request.setPath(MainApiPath.CHECK_STATUS);
		request.addParameter(CheckStatusParameters.ID.getName(), id);

		return request.loadDataFromNetwork();
	}

	@Override
	public CancelOperationResponse executeCancelOperation(String id) throws Exception {
		WebRequest<CancelOperationResponse, CommonRequest> request = new WebRequest<>(CancelOperationResponse.class);
		request.setPath(MainApiPath.CANCEL_OPERATION);
		request.addParameter(CancelOperationParameters.ID.getName(), id);

		return request.loadDataFromNetwork();
	}

	/**
	 * Reads dictionary entries. dictionaryCode is turned into text with toString, and the filter,
	 * limit and offset are passed through as the request holds them.
	 */
	@Override
	public DictionaryContentResponse executeDictionaryContent(DictionaryContentRequest requestParams) throws Exception {
		WebRequest<DictionaryContentResponse, CommonRequest> request = new WebRequest<>(
				DictionaryContentResponse.class);
		request.setPath(MainApiPath.DICTIONARY_CONTENT);
		request.addParameter(DictionaryContentParameters.DICTIONARY_CODE.getName(),
				requestParams.dictionaryCode.toString());
		request.addParameter(DictionaryContentParameters.FILTER_ATTR.getName(), requestParams.filterAttr);
		request.addParameter(DictionaryContentParameters.FILTER_VALUE.getName(), requestParams.filterValue);
		request.addParameter(DictionaryContentParameters.LIMIT.getName(), requestParams.limit);
		request.addParameter(DictionaryContentParameters.OFFSET.getName(), requestParams.offset);
		return request.loadDataFromNetwork();
	}

	/**
	 * Asks which confirmation strategies apply. Every field is optional and is added only when not
	 * null; action type and subtype are sent as ints from toInt.
	 */
	@Override
	public GetConfirmationStrategiesResponse executeGetConfirmationStrategies(
			GetConfirmationStrategiesRequest requestParams) throws Exception {
		WebRequest<GetConfirmationStrategiesResponse, CommonRequest> request = new WebRequest<>(
				GetConfirmationStrategiesResponse.class);
		request.setPath(MainApiPath.GET_CONFIRMATION_STRATEGIES);
		if (requestParams.actionType != null) {
			request.addParameter("actionType", String.valueOf(requestParams.actionType.toInt()));
		}
		if (requestParams.amountMoney != null) {
			request.addParameter("amount", requestParams.amountMoney.getSum()
					.toString());
			request.addParameter("currency", requestParams.amountMoney.getCurrencyCode());
		}
		if (requestParams.paymentProvider != null) {
			request.addParameter("pid", requestParams.paymentProvider);
		}
		if (requestParams.operationSubtype != null) {
			request.addParameter("operationSubtype", requestParams.operationSubtype.toInt());
		}
		if (requestParams.sourceType != null) {
			request.addParameter("sourceType", String.valueOf(requestParams.sourceType.getCode()));
		}
		if (requestParams.targetType != null) {
			request.addParameter("targetType", String.valueOf(requestParams.targetType.getCode()));
		}
		if (requestParams.operationUID != null) {
			request.addParameter("operationUID", requestParams.operationUID);
		}
		return request.loadDataFromNetwork();
	}

	/**
	 * Gets a card token from a separate token server, whose address is taken from the institute
	 * settings held by SessionHolder.
	 */
	@Override
	public ExternalCardTokenResponse executeExternalCardToken(ExternalCardTokenRequest tokenRequest) throws Exception {
		String tokenServer = SessionHolder.getInstance()
				.getInstituteSettings()
				.getTokenServerPath();
		// Returns null instead of throwing when there is no request or no token server path, so
		// callers must handle a null result.
		if ((tokenRequest == null) || (TextUtils.isEmpty(tokenServer)))
			return null;

		WebRequest<ExternalCardTokenResponse, ExternalCardTokenRequest> request = new WebRequest<>(
				ExternalCardTokenResponse.class);
		request.setPath(MainApiPath.EXTERNAL_CARD_TOKEN);
		request.setBody(tokenRequest);

		// Uri.parse splits the configured address, and its scheme and encoded authority (host,
		// plus port when one is given) are passed to the loadDataFromNetwork overload that takes a
		// scheme and an authority.
		Uri uri = Uri.parse(tokenServer);
		return request.loadDataFromNetwork(uri.getScheme(), uri.getEncodedAuthority());
	}

	/**
	 * Adds location fields from preferences. The locale source is always sent, and country code,
	 * latitude and longitude are sent only when a country code is stored.
	 */
	public static <T extends WebRequest> void addLocaleParams(T request) {
		request.addParameter(LoginParameters.LOCALE_SOURCE.getName(), SharedPreferencesHelper.getSourceLocation());
		// TextUtils.isEmpty is true for both null and "", and either one stops the method here.
		// getCoordinates is called twice after this check, once for each part of its pair.
		if (TextUtils.isEmpty(SharedPreferencesHelper.getCountryCode())) {
			return;
		}
		request.addParameter(LoginParameters.COUNTRY_CODE.getName(), SharedPreferencesHelper.getCountryCode());
		request.addParameter(LoginParameters.LATITUDE.getName(), SharedPreferencesHelper.getCoordinates().first);
		request.addParameter(LoginParameters.LONGITUDE.getName(), SharedPreferencesHelper.getCoordinates().second);
	}

	/**
	 * Verifies a captcha for an operation. The captcha text is sent under confirmVal, the same
	 * name other confirmation steps use.
	 */
	@Override
	public MainResponse executeCaptchaVerify(String operationId, String captcha) throws Exception {
		WebRequest<MainResponse, CommonRequest> request = new WebRequest<>(MainResponse.class);
		request.setPath(MainApiPath.CAPTCHA_VERIFY);
		request.addParameter("operationId", operationId);
		request.addParameter("confirmVal", captcha);
		return request.loadDataFromNetwork();
	}

}
