/*
 * Response that may carry lists of dynamic operation groups and of operations, both null until a
 * value is set.
 */
package com.garratro.android.module.fpe.net.dto.response

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.pdk.presenter.dto.MainResponse

class DynamicOperationGroupsResponse : MainResponse() {

    /**
     * Both lists are nullable and may be null.
     */
    var groups: List<DynamicOperationGroup>? = null
    var operations: List<DynamicOperation>? = null

}
