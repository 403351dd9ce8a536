/*
 * Keeps the last accepted click time and the interval in milliseconds. isTimeLeft is true until
 * clickInterval has passed. Because lastClickTime starts at construction, clicks within the
 * default 150 ms after creation are ignored.
 */
package ru.garvefen.mobilebanksdk.ui.adapter

class RecyclerItemClickTimer(
    private var clickInterval: Long = 150,
    private var lastClickTime: Long = System.currentTimeMillis()
) {

    fun setClickInterval(clickInterval: Long) {
        this.clickInterval = clickInterval
    }

    fun setLastClickTime() {
        lastClickTime = System.currentTimeMillis()
    }

    fun isTimeLeft(): Boolean = (System.currentTimeMillis() - lastClickTime) < clickInterval

}
