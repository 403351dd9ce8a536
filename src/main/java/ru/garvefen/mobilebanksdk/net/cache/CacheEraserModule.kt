/*
 * Maps an operation source type to the cache clearing it needs. Card-like types and plain accounts
 * are cleared by ID through Cache.EraseHelper. A linked account instead drops every cached card
 * and account list and detail response by class through WebService. Any other type clears nothing.
 */
package ru.garvefen.mobilebanksdk.net.cache

import com.garratro.inputs.dto.OperationSourceType
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse
import ru.garvefen.mobilebanksdk.modulity.module.CacheEraserModuleUser
import ru.garvefen.mobilebanksdk.net.WebService

class CacheEraserModule : CacheEraserModuleUser {
    override fun remove(id: String, type: OperationSourceType) {
        if (type === OperationSourceType.CARD || type === OperationSourceType.EXTERNAL_CARD ||
            type === OperationSourceType.LINKED_EXTERNAL_CARD
        ) {
            Cache.EraseHelper.removeCard(id)
        } else if (type === OperationSourceType.ACCOUNT) {
            Cache.EraseHelper.removeAccount(id)
        } else if (type === OperationSourceType.LINKED_ACCOUNT) {
            // A linked account gets no per-ID removal: all four response classes are removed
            // whatever the id is.
            WebService.removeDataFromCache(CardsResponse::class.java)
            WebService.removeDataFromCache(CardDetailResponse::class.java)
            WebService.removeDataFromCache(AccountsResponse::class.java)
            WebService.removeDataFromCache(AccountDetailResponse::class.java)
        }
    }
}
