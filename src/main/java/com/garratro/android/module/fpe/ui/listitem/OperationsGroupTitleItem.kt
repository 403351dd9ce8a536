/*
 * Groupie header row that shows one title string in the text-header layout.
 */
package com.garratro.android.module.fpe.ui.listitem

import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class OperationsGroupTitleItem(
        val title: String
): Item<GroupieViewHolder>() {

    /**
     * The id follows the title's hash, so two headers with the same text count as one item.
     */
    override fun getId(): Long = title.hashCode().toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.title).text = title
    }

    override fun getLayout(): Int = R.layout.payments_text_header
}
