/*
 * Holds one inflated menu row view for the card list adapter.
 */
package com.garratro.android.module.pfm.ui.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
