/*
 * Built with the same arguments as DecorationMenuItem: -1, -1, no class.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import android.app.Activity

class DividerMenuItem : MainMenuItem<Activity>(
    -1,
    -1,
    null as Class<Activity>?
)
