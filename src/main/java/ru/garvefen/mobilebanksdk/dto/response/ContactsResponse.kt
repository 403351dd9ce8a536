package ru.garvefen.mobilebanksdk.dto.response

/**
 * Ответ со ссылкой на страницу контактов.
 */
class ContactsResponse : LinkResponse()
