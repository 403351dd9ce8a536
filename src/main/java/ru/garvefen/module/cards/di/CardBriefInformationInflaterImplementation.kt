/*
 * Builds a compact card row showing a payment-system icon and a formatted number. inflate reuses
 * the supplied view or inflates a new one. It caches a view holder in the view's tag so the view
 * lookups run once per view, then fills it through fillViews, which calls buildCardName.
 * Subclasses can override createReusedView, fillViews and buildCardName to change the layout and
 * content.
 */
package ru.garvefen.module.cards.di

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper
import ru.garvefen.module.cards.R
import ru.garvefen.module.cards.util.CardFormatUtils

open class CardBriefInformationInflaterImplementation(
        private val context: Context
) : CardBriefInformationInflater {

    override fun inflate(card: Card, reusedView: View?): View {
        val view = reusedView ?: createReusedView()

        // A reused view whose tag holds some other object gets a new holder, which requires that
        // view to contain both icon and item_name.
        val viewHolder = if (view.tag is BriefCardInformationViewHolder) {
            view.tag as BriefCardInformationViewHolder
        } else {
            BriefCardInformationViewHolder(view)
        }

        view.tag = viewHolder
        fillViews(card, viewHolder)

        return view
    }

    protected open fun createReusedView(): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.list_item_balance_brief, null)
    }

    override fun buildCardName(card: Card): String {
        return CardFormatUtils.formatBriefNumber(card, context)
    }

    protected open fun fillViews(card: Card, viewHolder: BriefCardInformationViewHolder) {
        viewHolder.name.text = buildCardName(card)
        viewHolder.icon.setImageResource(BaseResourceHelper.mapPaySystemIconByBrand(card))
    }

    protected class BriefCardInformationViewHolder(v: View){
        val icon: ImageView = v.findViewById<View>(R.id.icon) as ImageView
        val name: TextView = v.findViewById<View>(R.id.item_name) as TextView
    }

}
