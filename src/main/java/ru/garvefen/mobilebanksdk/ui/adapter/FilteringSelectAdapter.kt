/*
 * Shows a list of strings in a RecyclerView, one list_item_select row each, and reports taps by
 * item position through an optional OnRecyclerItemClickListener<Int>. The listener field is read
 * when a row is bound, so a listener set after binding reaches only rows bound afterwards; rows
 * bound earlier keep whatever was set then, possibly null.
 */
package ru.garvefen.mobilebanksdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener

class FilteringSelectAdapter(private val items: List<String>) : RecyclerView.Adapter<FilteringSelectAdapter.ViewHolder>() {

    private var listener: OnRecyclerItemClickListener<Int>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_select, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
        // A new wrapper is created on each bind and captures the position at bind time. This
        // adapter never changes items or calls any notify method.
        holder.itemView.setOnClickListener(OnRecyclerItemViewClickListener(listener, position))
    }

    override fun getItemCount(): Int = items.size

    fun setOnClickListener(listener: OnRecyclerItemClickListener<Int>) {
        this.listener = listener
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Looked up once per holder, so bind only has to set the text.
         */
        private val textItem: TextView = itemView.findViewById(R.id.text_item)

        internal fun bind(item: String) {
            textItem.text = item
        }
    }
}
