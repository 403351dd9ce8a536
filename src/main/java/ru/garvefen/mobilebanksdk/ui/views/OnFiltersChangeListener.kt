/*
 * Callback that receives FilterView's masked filterValue after every assignment.
 */
package ru.garvefen.mobilebanksdk.ui.views

interface OnFiltersChangeListener {
    fun onFiltersChange(filters: Long)
}
