/*
 * Builds the full card row: balance, name with the last four digits, brand icon and a green or red
 * state dot. It repeats the parent's reuse pattern but caches a CardViewHolder and inflates
 * list_item_balance. Its fillViews is a separate overload taking CardViewHolder, so inflate here
 * never runs the parent's brief fillViews. setIsActiveVisibility sets a flag shared by all later
 * inflate calls on this instance and returns the inflater for chaining.
 */
package ru.garvefen.module.cards.di

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory
import ru.garvefen.module.cards.R

open class CardInflaterImplementation(
        private val context: Context
) : CardBriefInformationInflaterImplementation(context), CardInflater {

    /**
     * Defaults to showing the state dot.
     */
    private var isActiveVisibility: Boolean = true

    override fun inflate(card: Card, reusedView: View?): View {
        val view = reusedView ?: createReusedView()

        val viewHolder = if (view.tag is CardViewHolder) {
            view.tag as CardViewHolder
        } else {
            val newHolder = CardViewHolder(view)
            view.tag = newHolder
            newHolder
        }

        fillViews(card, viewHolder)
        return view
    }

    override fun createReusedView(): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.list_item_balance, null)
    }

    override fun setIsActiveVisibility(visible: Boolean): CardInflater {
        isActiveVisibility = visible
        return this
    }

    override fun buildCardName(card: Card): String {
        // For example, the name "Salary" with the number "4276123412345678" gives "Salary  *5678".
        // A null or empty name shows the full number. substring needs at least four characters in
        // the number.
        return if (card.name != null && card.name.isNotEmpty()) {
            card.name + "  *" +
                    card.number.substring(card.number.length - 4)
        } else {
            card.number!!
        }
    }

    protected open fun fillViews(card: Card, viewHolder: CardViewHolder) {
        // External cards have no known balance
        val isExternal = card.category == Card.Category.EXTERNAL
        viewHolder.balance.visibility = if (isExternal) View.GONE else View.VISIBLE
        if (!isExternal) {
            viewHolder.balance.text = CurrencyFormatFactory.getInstance().format(card.balance, card.currency)
        }
        viewHolder.name.text = buildCardName(card)
        viewHolder.icon.setImageResource(BaseResourceHelper.mapPaySystemIconByBrand(card))
        // Applied on every fill, so a reused view follows the flag's current value.
        viewHolder.active.visibility = if (isActiveVisibility) View.VISIBLE else View.GONE
        viewHolder.active.setImageResource(if (card.isStateActive) R.drawable.icon_green_dot else R.drawable.icon_red_dot)
    }

    protected class CardViewHolder(v: View) {
        val icon: ImageView = v.findViewById<View>(R.id.icon) as ImageView
        val balance: TextView = v.findViewById<View>(R.id.item_balance) as TextView
        val name: TextView = v.findViewById<View>(R.id.item_name) as TextView
        val active: ImageView = v.findViewById<View>(R.id.active) as ImageView
    }

}
