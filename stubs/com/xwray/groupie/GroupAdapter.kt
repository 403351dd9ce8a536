// Stand-in for Groupie's com.xwray.groupie.GroupAdapter (Groupie, not served by any registry): a
// RecyclerView adapter over the items of its groups; each item's layout is its view type.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private val root = Section().apply { setOnChanged { notifyDataSetChanged() } }

    fun update(groups: Collection<Group>) = root.update(groups)

    private fun getItem(position: Int): Item<*> = root.getItem(position)

    override fun getItemCount(): Int = root.itemCount

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    override fun getItemId(position: Int): Long = getItem(position).getId()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType } as Item<VH>
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(itemView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (getItem(position) as Item<VH>).bind(holder, position)
    }
}
