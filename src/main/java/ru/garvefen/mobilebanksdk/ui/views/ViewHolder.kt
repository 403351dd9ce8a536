/*
 * Holds the Chip that FilterView maps to each (mask, label) pair.
 */
package ru.garvefen.mobilebanksdk.ui.views

import com.google.android.material.chip.Chip

internal class ViewHolder(val chip: Chip)
