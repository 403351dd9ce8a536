/*
 * Network implementation of CardlessApiService: each method builds a WebRequest typed to its
 * response class, sets the endpoint from CardlessApiPath, adds the current app locale and any
 * call-specific parameters, then blocks on loadDataFromNetwork for the parsed reply. Only the
 * operations list also sends the bare language code. The create call adds the fixed amount and
 * currency fields, the source fields when present, and the free-form params map under a prefix.
 */
package ru.garvefen.module.cardless.net;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.net.rest.WebApiService;
import ru.garvefen.mobilebanksdk.net.rest.WebRequest;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;
import ru.garvefen.module.cardless.dto.response.CardlessCreationResponse;
import ru.garvefen.module.cardless.dto.response.CardlessDeleteResponse;
import ru.garvefen.module.cardless.dto.response.CardlessInputsResponse;
import ru.garvefen.module.cardless.dto.response.CardlessOperationsResponse;
import ru.garvefen.module.cardless.net.params.CardlessServicesParams;

class CardlesWebApiService
    implements CardlessApiService {

    /**
     * Prefix handed to WebApiService.addParameters along with the creation request's free-form
     * params map.
     */
    private static final String PARAM_PREFIX = "param.";

    @Override
    public CardlessOperationsResponse executeCardlessOperationsRequest() throws Exception {
        WebRequest<CardlessOperationsResponse, CommonRequest> request = new WebRequest<>(CardlessOperationsResponse.class);
        request.setPath(CardlessApiPath.CARDLESS_GET_OPERATIONS_LIST);
        // locale is the full Locale string and lang only its language part; for Russian in Russia
        // these are "ru_RU" and "ru".
        request.addParameter("locale", getLocale());
        request.addParameter("lang", getLanguage());
        return request.loadDataFromNetwork();
    }

    @Override
    public CardlessDeleteResponse executeCardlessOperationDeleteRequest(String operationId) throws Exception {
        WebRequest<CardlessDeleteResponse, CommonRequest> request = new WebRequest<>(CardlessDeleteResponse.class);
        request.addParameter(CardlessServicesParams.OPERATION_ID.getName(), operationId);
        request.addParameter("locale", getLocale());
        request.setPath(CardlessApiPath.CARDLESS_DELETE_OPERATION);
        return request.loadDataFromNetwork();
    }

    @Override
    public CardlessInputsResponse executeCardlessInputsRequest() throws Exception {
        WebRequest<CardlessInputsResponse, CommonRequest> request = new WebRequest<>(CardlessInputsResponse.class);
        request.setPath(CardlessApiPath.CARDLESS_GET_INPUTS);
        request.addParameter("locale", getLocale());
        return request.loadDataFromNetwork();
    }

    @Override
    public CardlessCreationResponse executeCardlessCreateRequest(CardlessCreateRequest params) throws Exception {
        WebRequest<CardlessCreationResponse, CommonRequest> request = new WebRequest<>(CardlessCreationResponse.class);
        // BigDecimal keeps its scale in text form, so an amount of 1500.50 goes out as "1500.50".
        request.addParameter(CardlessServicesParams.AMOUNT.getName(), String.valueOf(params.amount));
        request.addParameter(CardlessServicesParams.CURRENCY.getName(), params.currency);
        request.addParameter("locale", getLocale());

        // Source account and card are each optional; a null one is left out of the request
        // entirely rather than sent empty.
        if (params.sourceAccount != null) {
            request.addParameter(CardlessServicesParams.SOURCE_ACCOUNT.getName(), params.sourceAccount);
        }

        if (params.sourceCard != null) {
            request.addParameter(CardlessServicesParams.SOURCE_CARD.getName(), params.sourceCard);
        }

        WebApiService.addParameters(params.params, request, PARAM_PREFIX);
        request.setPath(CardlessApiPath.CARDLESS_GENERATE_OPERATION);
        return request.loadDataFromNetwork();
    }

    /**
     * Reads the application-wide locale on every call, so a language switch affects the next
     * request.
     */
    private String getLocale() {
        return BaseBankApplication.getLocale().toString();
    }

    private String getLanguage() {
        return BaseBankApplication.getLocale().getLanguage();
    }
}
