/*
 * Groupie row that shows one operation group. The group's label is the title, and the icon is
 * either its loaded image or a transparent placeholder. A click anywhere on the row hands the
 * group to the supplied callback, and the image service does the remote loading.
 */
package com.garratro.android.module.fpe.ui.listitem

import android.widget.ImageView
import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService

class GroupItem(
        private val group: DynamicOperationGroup,
        private val clickListener: (DynamicOperationGroup) -> Unit,
        private val imageWebService: ImageWebService
): Item<GroupieViewHolder>() {

    /**
     * The id comes from the hash of the group id, or 0 when the id is null, so groups without an
     * id share one id.
     */
    override fun getId(): Long = group.id?.hashCode()?.toLong() ?: 0

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.item_title).text = group.label
        viewHolder.itemView.setOnClickListener {
            clickListener(group)
        }
        if (!group.image.isNullOrBlank()) {
            imageWebService.loadImage(
                    viewHolder.itemView.findViewById(R.id.item_icon),
                    group.image.toString()
            )
        } else {
            // Rows are recycled, so without resetting the icon here an earlier row's image would
            // stay visible.
            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon)
                    .setImageDrawable(viewHolder.itemView.context.getDrawable(R.drawable.bg_clickable_transparent))
        }
    }

    override fun getLayout(): Int = R.layout.payment_category_item
}
