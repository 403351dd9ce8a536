package ru.garvefen.mobilebanksdk.modulity.module

import com.garratro.inputs.dto.OperationSourceType

/**
 * Интерфейс для очистки данных из таблицы кэша для отдельного элемента
 *
 * стандартизирующий метод для всех сущностей, вынужденных кэшировать деталировки независимо от места расположения их данных
 */
interface CacheEraserModuleUser {
    /**
     * удаление из таблицы кэша конкретного элемента
     */
    fun remove(cacheId: String, sourceType: OperationSourceType)
}
