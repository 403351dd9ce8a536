/*
 * Contract letting a points list view accept a long type-mask filter.
 */
package ru.garvefen.mobilebank.android.fragment

interface PointsContract {

    interface PointsListRepresentation {
        fun setFilter(typeMaskFilter: Long)
    }
}
