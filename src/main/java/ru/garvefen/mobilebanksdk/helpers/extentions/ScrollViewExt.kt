/*
 * Smoothly scrolls a ScrollView so a nested view sits 30 pixels below the visible top, with the
 * target never below 0.
 */
package ru.garvefen.mobilebanksdk.helpers.extentions

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

fun ScrollView.smoothScrollToChild(view: View?) {
    if (view==null)return
    // Example: a view at top 40 inside a child at top 100 gives 140, so the scroll goes to 110.
    val y = calculateTopInParent(this, view) - 30
    post {
        smoothScrollTo(0, if(y < 0) 0 else y)
    }
}

/**
 * Adds each level's top while walking up the parent chain until it reaches parent; if the chain
 * ends first, that level adds 0.
 */
private fun calculateTopInParent(parent: ViewGroup, child: View): Int {
    var top = 0
    if (child.parent == parent) {
        top += child.top
    } else if (child.parent is View) {
        top += child.top + calculateTopInParent(parent, child.parent as View)
    }

    return top
}
