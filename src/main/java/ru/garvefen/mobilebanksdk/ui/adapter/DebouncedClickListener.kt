/*
 * Runs the subclass's onItemClick only once the shared timer's interval has passed. It stamps the
 * click time before the call, so rapid repeat taps are dropped.
 */
package ru.garvefen.mobilebanksdk.ui.adapter

import android.view.View

abstract class DebouncedClickListener(private val timer: RecyclerItemClickTimer) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!timer.isTimeLeft()) {
            timer.setLastClickTime()
            onItemClick(v)
        }
    }

    abstract fun onItemClick(v: View)
}
