/*
 * Lets a module bind an action to a list row. attach receives a ViewHolder and a
 * MoneyStorageEntry. ActionViewHolder supplies the default row by inflating list_item_action and
 * exposing its icon and title views.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

/**
 * Обобщение действий для списков разных типов
 */
interface ListActionUser {
    fun attach(holder: ViewHolder, storageEntry: MoneyStorageEntry)

    class ActionViewHolder(context: Context) : ViewHolder {
        // The layout is inflated with a null parent, so the layout params of its root are ignored.
        override val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_action, null)
        override val iconView: ImageView = view.findViewById(R.id.icon)
        override val labelView: TextView = view.findViewById(R.id.text_title)
    }

    interface ViewHolder {
        val view: View
        val iconView: ImageView
        val labelView: TextView
    }
}
