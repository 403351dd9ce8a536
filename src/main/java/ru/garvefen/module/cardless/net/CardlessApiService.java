/*
 * Contract for the four cardless calls, each blocking until it returns a parsed response;
 * implementations may throw any exception, which CardlessWebService turns into an onError signal
 * for subscribers.
 */
package ru.garvefen.module.cardless.net;

import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;
import ru.garvefen.module.cardless.dto.response.CardlessCreationResponse;
import ru.garvefen.module.cardless.dto.response.CardlessDeleteResponse;
import ru.garvefen.module.cardless.dto.response.CardlessInputsResponse;
import ru.garvefen.module.cardless.dto.response.CardlessOperationsResponse;

interface CardlessApiService {
    CardlessOperationsResponse executeCardlessOperationsRequest() throws Exception;

    CardlessDeleteResponse executeCardlessOperationDeleteRequest(String operationId) throws Exception;

    CardlessInputsResponse executeCardlessInputsRequest() throws Exception;

    CardlessCreationResponse executeCardlessCreateRequest(CardlessCreateRequest params) throws Exception;
}
