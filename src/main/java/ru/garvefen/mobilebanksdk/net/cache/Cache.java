/*
 * Keeps a process-wide registry of Eraser objects keyed by string, and forwards cache-removal
 * requests to every registered CacheEraserModuleUser module. The nested helpers clear cached card
 * and account responses through WebService, building per-item tags with the Tag formatters.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import com.garratro.inputs.dto.OperationSourceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.CacheEraserModuleUser;
import ru.garvefen.mobilebanksdk.net.WebService;

public class Cache {
    /**
     * Static and shared by all callers; putting an eraser under an existing key replaces the
     * earlier one.
     */
    private static Map<String, Eraser> cacheErasers = new HashMap<>();

    public static void remove(String path, OperationSourceType type) {
        // A null path or a null type makes the call a no-op; otherwise each module returned by
        // ModulesManager gets the same path and type.
        if (path != null && type != null) {
            List<CacheEraserModuleUser> cacheEraserModules = ModulesManager.getModules(CacheEraserModuleUser.class);
            for (CacheEraserModuleUser cacheEraserModule : cacheEraserModules) {
                cacheEraserModule.remove(path, type);
            }
        }
    }

    public static void putEraser(String key, Eraser eraser) {
        cacheErasers.put(key, eraser);
    }

    public static <T extends Eraser> T getEraser(String key, Class<T> clazz) {
        Eraser eraser = cacheErasers.get(key);
        // The check is exact class equality, so an eraser whose class is a subclass of clazz
        // yields null, as does a missing key.
        if (eraser != null && eraser.getClass() == clazz)
            return (T) eraser;
        return null;
    }

    public static Eraser getEraser(String key) {
        return cacheErasers.get(key);
    }

    /**
     * Returns the eraser and drops it from the registry in one step; an absent key returns null
     * and leaves the map unchanged.
     */
    public static Eraser pollEraser(String key) {
        Eraser eraser = cacheErasers.get(key);
        cacheErasers.remove(key);
        return eraser;
    }

    public static class EraseHelper {
        public static void removeCard(String cardId) {
            // Clears the whole cards list (null tag) as well as the detail entry for this one
            // card.
            WebService.removeDataFromCache(CardsResponse.class, null);
            WebService.removeDataFromCache(CardDetailResponse.class, Tag.cacheTagCard(cardId));
        }

        public static void removeCardDetails(String cardId) {
            WebService.removeDataFromCache(CardDetailResponse.class, Tag.cacheTagCard(cardId));
        }

        public static void removeAccount(String accountId) {
            WebService.removeDataFromCache(AccountsResponse.class);
            WebService.removeDataFromCache(AccountDetailResponse.class, Tag.cacheTagAccount(accountId));
        }

        public static void removeAccountDetails(String accountId) {
            WebService.removeDataFromCache(AccountDetailResponse.class, Tag.cacheTagAccount(accountId));
        }

    }

    public static class Tag {
        public static String cacheTagCard(String cardId) {
            // For cardId "42" the tag is "card_detail_42"; a null id becomes "card_detail_null".
            return String.format("card_detail_%s", cardId);
        }

        public static String cacheTagAccount(String accountId) {
            return String.format("account_%s", accountId);
        }
    }
}
