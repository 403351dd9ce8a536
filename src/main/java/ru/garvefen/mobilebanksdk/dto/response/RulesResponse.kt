package ru.garvefen.mobilebanksdk.dto.response

/**
 * Ответ с информацией об условиях использования.
 */
class RulesResponse : LinkResponse()
