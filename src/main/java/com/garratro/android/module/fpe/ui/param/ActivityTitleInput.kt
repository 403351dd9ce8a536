/*
 * Lets a parameter input receive the screen's activity title.
 */
package com.garratro.android.module.fpe.ui.param

interface ActivityTitleInput {
    fun setActivityTitle(title: String)
}
