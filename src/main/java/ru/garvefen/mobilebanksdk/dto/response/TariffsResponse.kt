package ru.garvefen.mobilebanksdk.dto.response

/**
 * Ответ с информацией о тарифах.
 */
class TariffsResponse : LinkResponse()
