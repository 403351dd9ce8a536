/*
 * Starts an activity either from a ready Intent or from a target class with optional extras.
 */
package com.garratro.android.pdk.presenter.interfaces

import android.content.Intent
import android.os.Bundle

interface ActivityStarter {
    fun startActivity(intent: Intent)
    fun startActivity(activity: Class<*>, extras: Bundle? = null)
}
