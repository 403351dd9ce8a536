/*
 * Adapts a plain View.OnClickListener to the debounced base class and forwards each click that
 * passes the timer check unchanged.
 */
package ru.garvefen.mobilebanksdk.ui.adapter

import android.view.View

class DelegatorDebouncedClickListener(timer: RecyclerItemClickTimer,
                                      private val listener: View.OnClickListener) :
    DebouncedClickListener(timer) {

    override fun onItemClick(v: View) {
        listener.onClick(v)
    }
}
