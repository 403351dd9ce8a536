package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse

/**
 * Ответ со ссылкой на страницу и её заголовком.
 */
open class LinkResponse : MainResponse() {
    var caption: String? = null
    var url: String? = null
}
