/*
 * Serializable marker type for flow state passed to Flow.execute.
 */
package com.garratro.android.pdk.flow

import java.io.Serializable

interface FlowState: Serializable
