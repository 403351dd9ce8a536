/*
 * Groups the activity-result, permission and activity-start helpers with an optional salt. The
 * whole object goes to every view builder, while the salt is read only for new-password fields.
 */
package com.garratro.inputs.views.input

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.ActivityStarter
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester

class InputInstruments(
    val activityResultRequester: ActivityResultRequester,
    val permissionRequester: RequestPermissionRequester,
    val saltForPasswordHash: String?,
    val activityStarter: ActivityStarter
)
