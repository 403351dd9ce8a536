package ru.garvefen.mobilebanksdk.modulity.module

import android.view.View
import android.view.ViewGroup

/**
 * save persists what the view returned by inflate collected, so inflate comes first.
 */
interface AppSettingsUser {

    /**
     * @param parent группа элементов, в которую можно внедрить настройку
     * @return назначенное настройке представление
     */
    fun inflate(parent: ViewGroup): View

    /**
     * Реализуемый данный метод должен сохранить данные, вводимые настройкой
     */
    fun save()
}
