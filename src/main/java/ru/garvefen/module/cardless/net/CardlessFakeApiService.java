/*
 * Offline implementation of CardlessApiService backed by the shared FakeCardlessWebServiceStorage
 * instance. The list and inputs calls return the stored response objects, while delete and create
 * change the storage first and then return a newly built response; every reply passes through
 * FakeApiService.delay with the value 500.
 */
package ru.garvefen.module.cardless.net;

import android.util.Log;

import ru.garvefen.mobilebanksdk.net.rest.FakeApiService;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;
import ru.garvefen.module.cardless.dto.response.CardlessCreationResponse;
import ru.garvefen.module.cardless.dto.response.CardlessDeleteResponse;
import ru.garvefen.module.cardless.dto.response.CardlessInputsResponse;
import ru.garvefen.module.cardless.dto.response.CardlessOperationsResponse;

class CardlessFakeApiService
    implements CardlessApiService {

    private final String TAG = "CardlessFakeApiService";

    @Override
    public CardlessOperationsResponse executeCardlessOperationsRequest() throws Exception {
        Log.d(TAG, "executeCardlessOperationRequest");
        return FakeApiService.delay(TAG, FakeCardlessWebServiceStorage.getInstance().operationsResponse, 500);
    }

    @Override
    public CardlessDeleteResponse executeCardlessOperationDeleteRequest(String operationId) throws Exception {
        Log.d(TAG, "executeCardlessDeleteRequest");
        // The delete reply is built fresh with no fields set; only the storage removal uses
        // operationId.
        CardlessDeleteResponse response = new CardlessDeleteResponse();
        FakeCardlessWebServiceStorage.getInstance().delete(operationId);
        return FakeApiService.delay(TAG, response, 500);
    }

    @Override
    public CardlessInputsResponse executeCardlessInputsRequest() throws Exception {
        Log.d(TAG, "executeCardlessInputsRequest");
        return FakeApiService.delay(TAG, FakeCardlessWebServiceStorage.getInstance().inputResponse, 500);
    }

    @Override
    public CardlessCreationResponse executeCardlessCreateRequest(CardlessCreateRequest params) throws Exception {
        Log.d(TAG, "executeCardlessCreateRequest");
        CardlessCreationResponse response = new CardlessCreationResponse();
        // The storage creates and records the new operation; the request params are not read at
        // all.
        response.operation = FakeCardlessWebServiceStorage.getInstance().add();
        return FakeApiService.delay(TAG, response, 500);
    }
}
