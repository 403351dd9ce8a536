// Stand-in for Groupie's com.xwray.groupie.Group (Groupie, not served by any registry): a run of
// items (one Item, or a Section of groups) that tells its parent when its items change.
package com.xwray.groupie

interface Group {
    val itemCount: Int
    fun getItem(position: Int): Item<*>
    fun setOnChanged(onChanged: (() -> Unit)?)
}
