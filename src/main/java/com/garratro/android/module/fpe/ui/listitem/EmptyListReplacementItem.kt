/*
 * Groupie list row that puts a given message into the text view of the empty-list layout.
 */
package com.garratro.android.module.fpe.ui.listitem

import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class EmptyListReplacementItem(
        val message: String
) : Item<GroupieViewHolder>() {

    /**
     * The id is fixed, so every instance counts as the same item when the adapter compares rows.
     */
    override fun getId(): Long = 1790352730L

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.text_view).text = message
    }

    override fun getLayout(): Int = R.layout.list_empty_view
}
