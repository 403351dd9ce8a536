/*
 * Feeds a RecyclerView with main menu items. The first item is shown as a header when it has no
 * target activity, and all others appear as clickable rows. The view type picks the layout to
 * inflate, and binding fills the title and icon and routes clicks to the caller's listener.
 */
package ru.garvefen.module.bank.alp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem
import ru.garvefen.module.bank.alp.R

class AlpDesctopMenuItemsAdapter(
        private val items: List<MainMenuItem<Activity>>,
        private val onClickItemListener: OnClickItemListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for the header row. Every other row uses type 1.
     */
    val HEADER = -1

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be a header, and only when its activityClass is null. If the first
        // item has an activity class, the list has no header.
        return if (position == 0 && items[0].activityClass == null) HEADER
        else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // Both branches wrap the view in MenuItemHolder, and only the inflated layout differs.
        if (viewType == HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.alp_header_menu_item, parent, false)
            viewHolder = MenuItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.alp_menu_item, parent, false)
            viewHolder = MenuItemHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int) {
        // The header row is never bound, so its title, icon and click handling come
        // from the layout alone.
        if (getItemViewType(position) != HEADER) (viewHolder as MenuItemHolder).show(
            items[position],
            onClickItemListener
        )
    }

    class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun show(
                itemMenu: MainMenuItem<Activity>,
                onClickItemListener: OnClickItemListener) {
            itemView.findViewById<TextView>(R.id.item_title).setText(itemMenu.titleId)
            itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(itemMenu.imageId)

            // Replaces any earlier listener on a recycled view, so a click reports the item most
            // recently bound to it.
            itemView.setOnClickListener { onClickItemListener.onClickItem(itemMenu) }
        }
    }

    /**
     * Implemented by the host to react when a row is tapped.
     */
    interface OnClickItemListener {
        fun onClickItem(item: MainMenuItem<Activity>)
    }
}
