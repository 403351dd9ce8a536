/*
 * Keeps mock cardless-operation data in memory, parsed from JSON strings and shared through one
 * lazily created instance. The first getInstance call builds the instance and parses the data;
 * later calls return that same instance. delete and add change the parsed operations list in
 * place, so later reads of operationsResponse see those changes. If parsing throws an IOException,
 * the error is logged and any field not yet assigned stays null.
 */
package ru.garvefen.module.cardless.net;

import android.util.Log;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.module.cardless.dto.CardlessOperation;
import ru.garvefen.module.cardless.dto.response.CardlessInputsResponse;
import ru.garvefen.module.cardless.dto.response.CardlessOperationsResponse;

public class FakeCardlessWebServiceStorage {

    private static final String TAG = "FakeCardlessServices";
    private static FakeCardlessWebServiceStorage fakeCardlessWebServiceStorage;

    public CardlessOperationsResponse operationsResponse;
    public CardlessInputsResponse inputResponse;
    public CardlessOperation defaultOperation;

    public static FakeCardlessWebServiceStorage getInstance(){
        if (fakeCardlessWebServiceStorage == null) {
            fakeCardlessWebServiceStorage = new FakeCardlessWebServiceStorage();
            fakeCardlessWebServiceStorage.initCardlessFakeData();
        }
        return fakeCardlessWebServiceStorage;
    }

    // Инициализация моковых данных
    private void initCardlessFakeData() {
        try {
            operationsResponse = DtoObjectMapper.create().readValue(FakeCardlessServicesJsonStore.JSON_CARDLESS_OPERATIONS, CardlessOperationsResponse.class);
            inputResponse = DtoObjectMapper.create().readValue(FakeCardlessServicesJsonStore.JSON_INPUTS, CardlessInputsResponse.class);
            defaultOperation = operationsResponse.operations.get(0);

        } catch (IOException e) {
            Log.e(TAG, "Не удалось распарсить фальшивый JSON", e);
        }
    }

    public void delete(String id) {
        for (CardlessOperation operation : operationsResponse.operations) {
            if (operation.id.equals(id)) {
                // Removing while the for-each loop runs is only workable because break follows at
                // once, so only the first operation with a matching id is removed.
                operationsResponse.operations.remove(operation);
                break;
            }
        }
    }

    public CardlessOperation add() {
        int id = 0;
        for(CardlessOperation cardlessOperation : operationsResponse.operations) {
            // Every id must parse as an integer, or Integer.valueOf throws NumberFormatException.
            // For ids "1" and "3" the maximum is 3, so the new id is "4"; an empty list gives "1".
            if (Integer.valueOf(cardlessOperation.id) > id) {
                id = Integer.valueOf(cardlessOperation.id);
            }
        }
        // следующий id
        id++;
        CardlessOperation newOperation = new CardlessOperation();
        newOperation.id = String.valueOf(id);
        // Values come from defaultOperation, which stays referenced even if that operation was
        // deleted from the list.
        newOperation.status = defaultOperation.status;
        newOperation.amount = defaultOperation.amount;
        newOperation.currency = defaultOperation.currency;
        newOperation.code = defaultOperation.code;
        newOperation.additionalData = defaultOperation.additionalData;
        operationsResponse.operations.add(newOperation);

        return newOperation;
    }
}
