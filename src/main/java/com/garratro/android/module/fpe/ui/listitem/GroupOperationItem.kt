/*
 * Groupie row for a single operation inside a group, laid out like the group row. The operation's
 * label is the title, and the icon is either its loaded image or a transparent placeholder. A
 * click passes the operation to the callback.
 */
package com.garratro.android.module.fpe.ui.listitem

import android.widget.ImageView
import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService

class GroupOperationItem(
        private val operation: DynamicOperation,
        private val clickListener: (DynamicOperation) -> Unit,
        private val imageWebService: ImageWebService
): Item<GroupieViewHolder>() {

    /**
     * The id is the hash of the operation id, so operations with equal ids are treated as the same
     * row.
     */
    override fun getId(): Long = operation.id.hashCode().toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.item_title).text = operation.label
        viewHolder.itemView.setOnClickListener {
            clickListener(operation)
        }
        if (!operation.image.isNullOrBlank()) {
            imageWebService.loadImage(
                    viewHolder.itemView.findViewById(R.id.item_icon),
                    operation.image!!
            )
        } else {
            // Clears any icon left over from the row this recycled view showed before.
            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon)
                    .setImageDrawable(viewHolder.itemView.context.getDrawable(R.drawable.bg_clickable_transparent))
        }
    }

    override fun getLayout(): Int = R.layout.payment_category_item
}
