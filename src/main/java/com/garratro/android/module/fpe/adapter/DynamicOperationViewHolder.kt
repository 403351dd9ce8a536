/*
 * Holds and fills one operation row. The constructor inflates list_item_transfer without attaching
 * it to the parent. It then looks up three views, each nullable, so bindViewHolder skips any view
 * the layout lacks. bindViewHolder can be called again on the same holder.
 */
package com.garratro.android.module.fpe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation

import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.R

class DynamicOperationViewHolder(
    parent: ViewGroup?,
    val imageWebService: ImageWebService
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent?.context)
        .inflate(R.layout.list_item_transfer, parent, false)
) {

    private val textName: TextView? = itemView.findViewById(R.id.text_name)
    private val image: ImageView? = itemView.findViewById(R.id.image)
    private val textDescription: TextView? = itemView.findViewById(R.id.text_description)

    fun bindViewHolder(operation: DynamicOperation) {
        image?.let { imageView ->
            if (operation.image.isNullOrBlank())
                // A null or blank image falls back to a transparent drawable. This also clears any
                // image left from an earlier bind.
                imageView.setImageDrawable(imageView.context.getDrawable(R.drawable.bg_clickable_transparent))
            else
                imageWebService.loadImage(
                    imageView,
                    operation.image.toString()
                )
        }

        textName?.text = operation.label

        val description = operation.description
        textDescription?.text = description

        // A null or blank description hides the field with GONE, so the empty row takes no space.
        textDescription?.visibility = if (!description.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
