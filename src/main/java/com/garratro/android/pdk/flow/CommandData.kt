/*
 * Marker type for data passed with a command to Flow.execute.
 */
package com.garratro.android.pdk.flow

interface CommandData
