/*
 * Adapter that shows every row of an underlying ListAdapter first and then appends rows built from
 * operation groups. Positions below underlyingAdapter.count go to the wrapped adapter. Larger
 * positions are shifted into a flat list of title and operation items, which is built once in the
 * constructor. Rows for the appended items are created new on each getView call.
 */
package com.garratro.android.module.fpe.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListAdapter

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup

import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder

class DynamicGroupsAdapterWrapper(
    private val context: Context,
    val underlyingAdapter: ListAdapter,
    val operationClickListener: (dynamicOperation: DynamicOperation) -> Unit,
    groups: List<DynamicOperationGroup>
) : BaseAdapter() {

    protected val imageWebService: ImageWebService = ImageWebService()

    /**
     * A group gets a title row only if it has operations. For example, groups A with two
     * operations and B with none give [title A, op, op].
     */
    private val items: List<ListItem<DynamicOperation>> = mutableListOf<ListItem<DynamicOperation>>().also {
        groups.forEach { group ->
            if (!group.operations.isNullOrEmpty()) {
                it.add(ListItem(group.label))
            }
            // sortedBy returns a sorted copy, so the groups' own lists keep their order.
            // Operations with the same ordinalNumber keep their relative order.
            group.operations?.sortedBy { it.ordinalNumber }?.forEach { dynamicOperation ->
                it.add(ListItem(dynamicOperation))
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // With underlying count 3, position 4 maps to local index 1.
        return if (position < underlyingAdapter.count) {
            underlyingAdapter.getView(position, convertView, parent)
        } else {
            val itemPosition = localPositionPosition(position)
            val listItem = items[itemPosition]
            if (listItem.isTitleItem) {
                // convertView is ignored for appended rows, so a new holder and view are inflated
                // each time.
                TitleViewHolder(context).also { holder ->
                    holder.setTitle(listItem as ListItem<String>)
                }.let { holder -> holder.itemView }
            } else {
                DynamicOperationViewHolder(
                    parent = parent,
                    imageWebService = this.imageWebService
                ).also { holder ->
                    holder.bindViewHolder(listItem.item as DynamicOperation)
                }.let { holder -> holder.itemView }
            }
        }
    }

    override fun getItem(position: Int): Any {
        return if (position < underlyingAdapter.count) {
            underlyingAdapter.getItem(position)
        } else {
            val itemPosition = localPositionPosition(position)
            items[itemPosition]
        }
    }

    private fun localPositionPosition(position: Int): Int {
        return position - underlyingAdapter.count
    }

    override fun getCount(): Int {
        // The total is the underlying rows plus the title and operation rows.
        return underlyingAdapter.count + items.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are simply positions, so they are not stable if the data changes.
        return position.toLong()
    }
}
