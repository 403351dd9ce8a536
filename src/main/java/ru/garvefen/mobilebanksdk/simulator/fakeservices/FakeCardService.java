/*
 * Simulates the card calls of a mobile banking backend by building response objects from data held
 * in the shared FakeWebServiceStorage singleton and marking them through FakeHelper. Read methods
 * copy storage data into a fresh response. Change methods write to storage first and then build
 * the response. initCards seeds the storage card list, and initLimits then builds limits from
 * whatever cards are present, so it must run after initCards. The card status change has three
 * steps (request, confirm, perform) that share the requested status through an instance field, so
 * they must be called in that order on the same instance.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;
import ru.garvefen.mobilebanksdk.simulator.dto.CardLimitContainer;

/**
 * Besides the pending status code kept between the status-change steps, every piece of state lives
 * in the storage singleton, so all instances read and write the same cards, limits and
 * restrictions.
 */
public class FakeCardService {

	public FakeCardService() {}

	/**
	 * Operation types and regions are fetched without the card id, so only the restriction list
	 * depends on cardScid; the response is marked successful whatever storage returns.
	 */
	public CardRestrictionsResponse getCardRestrictions(String cardScid){
		CardRestrictionsResponse response = new CardRestrictionsResponse();
		response.setOpTypes(FakeWebServiceStorage.getInstance().getOpTypes());
		response.setRegions(FakeWebServiceStorage.getInstance().getRegions());
		response.setRestrictions(FakeWebServiceStorage.getInstance().getRestrictions(cardScid));
		FakeHelper.setSuccess(response);
		return response;
	}

	public CardRestrictionChangeResponse changeCardRestriction(CardRestrictionChangeRequest rq){
		// Storage is updated before the outcome is drawn, so even a response marked failed leaves
		// the new restriction in place.
		FakeWebServiceStorage.getInstance().changeCardRestriction(rq.getCardScid(),rq.getOpTypeUid(),rq.getRegionUid(),rq.getActive());
		CardRestrictionChangeResponse response = new CardRestrictionChangeResponse();
		// The requested active flag is echoed back on both outcomes.
		response.setActive(rq.getActive());
		// the result is chosen at random to simulate failures
		Random r = new Random();
		// nextBoolean gives each outcome about even odds, and a new Random is created on every
		// call, so repeated calls are not reproducible.
		if (r.nextBoolean()){
			FakeHelper.setSuccess(response);
		}
		else {
			FakeHelper.setFailed(response);
		}
		return response;
	}

	public CardsResponse getCards(){
		CardsResponse response = new CardsResponse();
		response.setCards(FakeWebServiceStorage.getInstance().getCards());
		FakeHelper.setSuccess(response);
		return response;
	}

	public CardDetailResponse getCardDetails(String cardScid){
		CardDetailResponse response = new CardDetailResponse();
		// The storage result is set as it is and the response is still marked successful, with no
		// check for an unknown card id.
		CardDetail card = FakeWebServiceStorage.getInstance().getCardDetails(cardScid);
		response.setCard(card);
		FakeHelper.setSuccess(response);
		return response;
	}

	public CardLimitsResponse getCardLimits(String agrScid) {
		CardLimitsResponse response = new CardLimitsResponse();
		response.setLimits(FakeWebServiceStorage.getInstance().getCardLimits(agrScid));
		FakeHelper.setSuccess(response);
		return response;
	}

	/**
	 * Nulls are passed straight through to storage; the perform step of the status flow calls this
	 * with only the status filled in.
	 */
	public MainResponse changeCard(String agrScid, String name,
			Integer changeable, Integer active, Integer status) {
		FakeWebServiceStorage.getInstance().changeCard(agrScid, name, status, changeable, active);
		return FakeHelper.newCommonResponse();
	}

	public HistoryResponse getCardHistory(String cardId, int rowSet, Date startDate, Date endDate, String search) {
		HistoryResponse response = new HistoryResponse();
		// Paging size, date range and search text are forwarded unchanged, so any filtering is
		// done by storage.
		response.setHistory(FakeWebServiceStorage.getInstance().getHistory(cardId, rowSet,startDate,endDate,search));
		FakeHelper.setSuccess(response);
		return response;
	}

	public CardLimitsChangeResponse changeCardLimits(CardLimitsChangeRequest rq) {
		// rq.getLimit() is dereferenced for every argument, so a request without a limit throws
		// NullPointerException before storage is touched.
		FakeWebServiceStorage.getInstance().changeCardLimits(rq.getCardScid(),rq.getLimit().getUid(),rq.getLimit().getCurrency(),rq.getLimit().getAmount(),rq.getLimit().getOpCount(),rq.getLimit().getActive());
		CardLimitsChangeResponse response = new CardLimitsChangeResponse();
		// Only values that were sent are echoed back. For example, a request with opCount 5 and no
		// amount yields a response with opCount 5 and amount left unset.
		if (rq.getLimit().getAmount() != null) response.setAmount((rq.getLimit().getAmount()));
		if (rq.getLimit().getOpCount() != null) response.setOpCount((rq.getLimit().getOpCount()));
		FakeHelper.setSuccess(response);
		return response;
	}

	/**
	 * Status code saved by the request step and read by the confirm and perform steps; it stays at
	 * 0 until a request step has run.
	 */
	private int lastChangeStatusNewStatus;

	/**
	 * Appends seventeen cards to the storage list, so calling it twice duplicates them. Only the
	 * first card gets extra detail outputs.
	 */
	void initCards() {
		CardDetail card = new CardDetail();
		card.setBalance(new BigDecimal(206206400));
		card.setBrand("VISA_CLASSIC");
		card.setCurrency("RUB");
		card.setEmbossedName("CARD HOLDER1");
		card.setExpDate("201809");
		card.setNumber("455555******0064");
		card.setId("64");
		card.setCategory(Card.Category.REGULAR);
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.CREDIT);
		card.setIsDebitAllowed(0);
		card.setLinkedAccounts(Arrays.asList("9", "10", "11"));
		// The details hold a true security-flags boolean and a hold amount of 1000 RUB, identified
		// by their ids and stereotypes.
		List<com.garratro.outputs.dto.item.Output> addDetails = new ArrayList<>();
		BooleanOutput bool = new BooleanOutput();
		bool.setValue(true);
		bool.setId("card.securityFlags");
		bool.setStereotype("card.securityFlags");
		addDetails.add(bool);
		MoneyOutput mO = new MoneyOutput();
		mO.setId("holdAmount");
		mO.setStereotype("card.hold");
		mO.setLabel("Hold amount");
		MoneyParameterObject value = new MoneyParameterObject();
		value.setAmount(BigDecimal.valueOf(1000));
		value.setCurrency("RUB");
		mO.setValue(value);
		addDetails.add(mO);
		card.setDetails(addDetails);
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		// Long literals are used where a balance exceeds the int range.
		card.setBalance(new BigDecimal(206206222336L));
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("RUB");
		card.setExpDate("201809");
		card.setNumber("555555******0065");
		card.setId("5QHcBkbmHC8b FMGdf0J1rzCAzRRh/xLxg3Foue/G80=");
		card.setActive(0);
		card.setStatus(0);
		card.setType(Card.Type.CREDIT);
		card.setCategory(Card.Category.REGULAR);
		card.setLinkedAccounts(Collections.singletonList("832946289364289364"));
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(206206211719168L));
		card.setBrand("MASTERCARD_GPN");
		card.setCurrency("EUR");
		card.setExpDate("201809");
		card.setNumber("555555******0066");
		card.setId("66");
		card.setActive(0);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(2.0620621058529663E20));
		card.setBrand("VISA_TM");
		card.setCurrency("USD");
		card.setEmbossedName("CARD HOLDER2");
		card.setExpDate("201809");
		card.setNumber("455555******0067");
		card.setId("67");
		card.setActive(0);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(800));
		card.setBrand("MASTERCARD_STANDARD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0068");
		card.setId("68");
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		// Same masked number as card 68 but a separate id and a negative balance, so two list
		// entries share one number.
		card = new CardDetail();
		card.setBalance(new BigDecimal(-800));
		card.setBrand("MASTERCARD_STANDARD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0068");
		card.setId("168");
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();//test for unionpay card
		card.setBalance(new BigDecimal(0));
		card.setBrand("UNIONPAY_GLAD");
		card.setCurrency("USD");
		card.setEmbossedName("CARD HOLDER3");
		card.setExpDate("201809");
		card.setNumber("355555******0069");
		card.setId("69");
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.CREDIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();//test for unionpay card
		card.setBalance(new BigDecimal(0));
		card.setBrand("UNIONPAY_GLAD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("355555******0169");
		card.setId("169");
		card.setActive(0);
		card.setStatus(0);
		card.setType(Card.Type.CREDIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(2));
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0070");
		card.setId("70");
		card.setActive(1);
		// Status values other than 0 (99 here, 12 on the next two cards) are set on a few cards.
		card.setStatus(99);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(123456));
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0071");
		card.setId("71");
		card.setActive(1);
		card.setStatus(12);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();
		card.setBalance(new BigDecimal(123456));
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0072");
		card.setId("72");
		card.setActive(1);
		card.setStatus(12);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();//virtual card
		card.setBalance(new BigDecimal(2800));
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("EUR");
		card.setExpDate("201809");
		card.setNumber("555555******0170");
		card.setId("170");
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.VIRTUAL);
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();//virtual card
		card.setBalance(new BigDecimal(202800));
		card.setBrand("VISA_CLASSIC");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******0171");
		card.setId("171");
		card.setActive(1);
		card.setStatus(99);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.VIRTUAL);
		FakeWebServiceStorage.getInstance().cards.add(card);

		// Only number, id, active and category are set, so balance, brand, currency, type and
		// status keep whatever defaults CardDetail has.
		card = new CardDetail();//external card
		card.setNumber("555555******0172");
		card.setId("172");
		card.setActive(1);
		card.setCategory(Card.Category.EXTERNAL);
		FakeWebServiceStorage.getInstance().cards.add(card);

		card = new CardDetail();//external card
		card.setBrand("MASTERCARD_GOLD");
		card.setCurrency("USD");
		card.setExpDate("201809");
		card.setNumber("555555******4526");
		card.setId("173");
		card.setCategory(Card.Category.EXTERNAL);
		card.setStatus(0);
		card.setActive(1);
		FakeWebServiceStorage.getInstance().cards.add(card);

		// Has no brand, currency or balance set.
		card = new CardDetail();//external card
		card.setExpDate("201809");
		card.setNumber("444444******9871");
		card.setId("175");
		card.setCategory(Card.Category.EXTERNAL);
		card.setStatus(0);
		card.setActive(1);
		FakeWebServiceStorage.getInstance().cards.add(card);


		// The only card in KZT, and the only one with an expiry other than "201809".
		card = new CardDetail();
		card.setBalance(new BigDecimal(16500));
		card.setBrand("MASTERCARD_STANDARD");
		card.setCurrency("KZT");
		card.setExpDate("202010");
		card.setNumber("554455******0073");
		card.setId("176");
		card.setActive(1);
		card.setStatus(0);
		card.setType(Card.Type.DEBIT);
		card.setCategory(Card.Category.REGULAR);;
		FakeWebServiceStorage.getInstance().cards.add(card);
	}

	/**
	 * Builds one CardLimitContainer for each card in storage, keyed by the card id, each holding
	 * the same ten limits. Only cards already in the list are covered.
	 */
	void initLimits() {
		for (CardDetail card :FakeWebServiceStorage.getInstance().cards) {
			CardLimitContainer limit = new CardLimitContainer();
			limit.id = card.getId();
			limit.limits = new ArrayList<>();
			CardLimit lim = new CardLimit(1, 0, new BigDecimal(60000), 0);
			lim.setCurrency("RUB");
			lim.setDescription(null);
			lim.setName("The daily limit of the amount of transfers between cards (permanent)");;
			lim.setUid("INTERNAL:1");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(1);
			lim.setPermanent(1);
			limit.limits.add(lim);


			// Reuses uid "INTERNAL:1" with changeable 0, so a container has three entries with
			// that uid and two each of the count-day, money-month and money-day uids.
			lim = new CardLimit(1, 0, new BigDecimal(60000), 0);
			lim.setCurrency("RUB");
			lim.setDescription(null);
			lim.setName("The daily limit of the amount of transfers between cards");;
			lim.setUid("INTERNAL:1");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(0);
			limit.limits.add(lim);

			// Count-style entry: amount, currency and used amount are null, and the count value is
			// passed in the fourth argument instead.
			lim = new CardLimit(0, 1, null, 999999999);
			lim.setCurrency(null);
			lim.setDescription("Daily limit the number of transactions on card");
			lim.setName("Daily limit");
			lim.setUid("EXTERNAL:count_day_limit");
			lim.setUsedAmount(null);
			lim.setChangeable(1);
			limit.limits.add(lim);

			lim = new CardLimit(1, 0, new BigDecimal(999999999999L), 0);
			lim.setCurrency("USD");
			lim.setDescription("Monthly card limit transactions");
			lim.setName("Monthly limit");
			lim.setUid("EXTERNAL:money_month_limit");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(1);
			limit.limits.add(lim);

			lim = new CardLimit(1, 1, new BigDecimal(60000), 0);
			lim.setCurrency("RUB");
			lim.setDescription("Daily card limit transactions");
			lim.setName("Daily limit");
			lim.setUid("EXTERNAL:money_day_limit");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(1);
			limit.limits.add(lim);

			lim = new CardLimit(1, 0, new BigDecimal(60000), 0);
			lim.setCurrency("RUB");
			lim.setDescription(null);
			lim.setName("The daily limit of the amount of transfers between cards");;
			lim.setUid("INTERNAL:1");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(0);
			limit.limits.add(lim);

			lim = new CardLimit(0, 1, null, 999999999);
			lim.setCurrency(null);
			lim.setDescription("Daily limit the number of transactions on card");
			lim.setName("Daily limit");
			lim.setUid("EXTERNAL:count_day_limit");
			lim.setUsedAmount(null);
			lim.setChangeable(1);
			limit.limits.add(lim);

			lim = new CardLimit(1, 0, new BigDecimal(999999999999L), 0);
			lim.setCurrency("USD");
			lim.setDescription("Monthly card limit transactions");
			lim.setName("Monthly limit");
			lim.setUid("EXTERNAL:money_month_limit");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(1);
			limit.limits.add(lim);

			lim = new CardLimit(1, 1, new BigDecimal(60000), 0);
			lim.setCurrency("RUB");
			lim.setDescription("Daily card limit transactions");
			lim.setName("Daily limit");
			lim.setUid("EXTERNAL:money_day_limit");
			lim.setUsedAmount(new BigDecimal(0));
			lim.setChangeable(1);
			limit.limits.add(lim);

			// The only entry flagged per-transaction; its used amount is not set.
			lim = new CardLimit(1, 0, new BigDecimal(200000), 0);
			lim.setCurrency("USD");
			lim.setDescription("Limit for one transaction");
			lim.setName("Transaction limit");
			lim.setUid("EXTERNAL:one_transaction_limit");
			lim.setChangeable(1);
			lim.setPerTransaction(1);
			limit.limits.add(lim);

			// Each container is appended, so running this twice doubles the limit containers.
			FakeWebServiceStorage.getInstance().limits.add(limit);
		}
	}

	public CardsNonFinancialResponse getCardsNonfinancial(){
		CardsNonFinancialResponse response = new CardsNonFinancialResponse();
		// The public cards field is assigned directly instead of through a setter.
		response.cards = FakeWebServiceStorage.getInstance().getCardsNonfinancial();
		FakeHelper.setSuccess(response);
		return response;
	}

	public OperationRequestResponse getCardChangeParametersStatusRequestResponse(int newStatus) {
		// Saved first so the later confirm and perform steps act on this status.
		lastChangeStatusNewStatus = newStatus;

		OperationRequestResponse result;
		// Status 20 gets a form with both a duration input and a status input; any other status
		// gets only the status input. Both forms carry the same hidden action and model values.
		if (newStatus == 20) {
			result = (OperationRequestResponse) FakeWebServiceStorage.getObjectFromJSON("{  \"inputs\": [{ \"id\": \"ext_duration\", \"stereotype\": \"duration\", \"description\": \"Пожалуйста, введите величину продолжительности статуса\", \"class\": \"input\", \"label\": \"Продолжительность статуса\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }", OperationRequestResponse.class);
		}
		else {
			result = (OperationRequestResponse) FakeWebServiceStorage.getObjectFromJSON("{  \"inputs\": [{ \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }", OperationRequestResponse.class);
		}
		// Falls back to an empty response if parsing the JSON yields null, so the strategy list
		// below can always be set.
		if (result == null) {
			result = new OperationRequestResponse();
		}
		// The same three confirmation strategies are offered on both branches.
		result.confirmationStrategies = Arrays.asList(ConfirmRequestDescriptor.Type.OTP, ConfirmRequestDescriptor.Type.PASSWORD, ConfirmRequestDescriptor.Type.SCRATCH_CODE);

		return result;
	}

	/**
	 * Result depends on the status saved by the last request step, so calling this first behaves
	 * as if status 0 was requested.
	 */
	public OperationConfirmResponse getCardChangeParametersStatusConfirmResponse() {
		OperationConfirmResponse result = null;
		// Only status 20 returns parsed details containing an operation id; any other status gets
		// an empty response.
		if (lastChangeStatusNewStatus == 20) {
			result = (OperationConfirmResponse) FakeWebServiceStorage.getObjectFromJSON("{\"result\":0,\"details\":[{\"id\":\"operationId\",\"stereotype\":\"operationId\",\"value\":\"2\",\"class\":\"output\",\"label\":\"ID Операции\",\"type\":\"string\"}],\"operationId\":\"2\"}", OperationConfirmResponse.class);
		}
		if (result == null) {
			result = new OperationConfirmResponse();
		}
		// The confirmation request is always replaced with an OTP descriptor, overriding anything
		// the parsed JSON held.
		result.confirmReq = new ConfirmRequestDescriptor();
		result.confirmReq.setType(ConfirmRequestDescriptor.Type.OTP);

		return result;
	}

	public MainResponse getCardChangeParametersStatusPerformResponse(String otp, String agrScid) {
		// Applies the status saved by the request step, only when the code is accepted. Name,
		// changeable and active go as null.
		MainResponse result = new MainResponse();
		// only the fixed test code is accepted
		if (!"012345".equals(otp)) {
			// Result code 109 is set for any other code, including null, and storage is not
			// changed.
			result.setResult(109);
		}
		else {
			// Goes through the storage's own cardService instance but uses this instance's saved
			// status.
			FakeWebServiceStorage.getInstance().cardService.changeCard(agrScid, null, null, null, lastChangeStatusNewStatus);
		}

		return result;
	}
}
