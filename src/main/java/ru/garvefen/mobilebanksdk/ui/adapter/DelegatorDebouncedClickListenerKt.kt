/*
 * Extension that wraps a listener in DelegatorDebouncedClickListener. The JvmName annotation fixes
 * the name of the Java class that holds it.
 */
@file:JvmName("DelegatorDebouncedClickListenerKt")

package ru.garvefen.mobilebanksdk.ui.adapter

import android.view.View

fun View.setOnClickListenerDebounced(timer: RecyclerItemClickTimer, l: View.OnClickListener) = setOnClickListener(
    DelegatorDebouncedClickListener(timer, l)
)
