package com.garratro.inputs.helpers

/**
 * Настройки для [InputFactory]
 */
interface InputFactorySettings {

    /**
     * Флаг, определяющий, будет ли выполняться проверка времени актуальности введённых данных
     */
    val isDataExpireCheckEnabled: Boolean

    /**
     * Маска ввода номера телефона, используемая по умолчанию
     */
    val defaultPhoneMask: String

    /**
     * флаг, определяющий, является ли пароль пользователя только числовым
     */
    val isUserPasswordDigitsOnly: Boolean

    /**
     * минимальная длина PAN-а
     */
    val cardMinLength: Int
}
