/*
 * Read-only holder pairing a string id with a float value and integer color.
 */
package ru.garvefen.piechart.ui.view

class PieSegment(
    val id: String,
    val value: Float,
    val color: Int
)
