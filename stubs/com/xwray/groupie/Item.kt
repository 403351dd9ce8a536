// Stand-in for Groupie's com.xwray.groupie.Item (Groupie, not served by any registry): one row of a
// GroupAdapter, with the layout it inflates and the binding of its view holder.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : GroupieViewHolder> : Group {

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    open fun getId(): Long = hashCode().toLong()

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    override val itemCount: Int get() = 1

    override fun getItem(position: Int): Item<*> = this

    override fun setOnChanged(onChanged: (() -> Unit)?) {}
}
