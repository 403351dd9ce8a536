// Stand-in for Groupie's com.xwray.groupie.Section (Groupie, not served by any registry): groups the
// items of its child groups and tells its parent when update() replaces them.
package com.xwray.groupie

open class Section : Group {

    private val children = mutableListOf<Group>()
    private var onChanged: (() -> Unit)? = null

    fun update(groups: Collection<Group>) {
        children.forEach { it.setOnChanged(null) }
        children.clear()
        children.addAll(groups)
        children.forEach { it.setOnChanged { onChanged?.invoke() } }
        onChanged?.invoke()
    }

    override val itemCount: Int get() = children.sumOf { it.itemCount }

    override fun getItem(position: Int): Item<*> {
        var index = position
        for (group in children) {
            if (index < group.itemCount) return group.getItem(index)
            index -= group.itemCount
        }
        throw IndexOutOfBoundsException("position $position, item count $itemCount")
    }

    override fun setOnChanged(onChanged: (() -> Unit)?) {
        this.onChanged = onChanged
    }
}
