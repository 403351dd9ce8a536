package ru.garvefen.mobilebanksdk.dto.response

/**
 * Ответ со ссылкой на страницу о банке.
 */
class AboutResponse : LinkResponse()
