package ru.garvefen.mobilebanksdk.flow

import com.garratro.android.pdk.flow.CommandData

/**
 * Данные, необходимые для  отображения
 * уведомления о завершении сессии и сключения потоков.
 */
class EndSessionCommandData(
	val alertTest: String
) : CommandData
