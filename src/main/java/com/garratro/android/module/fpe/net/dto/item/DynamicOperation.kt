package com.garratro.android.module.fpe.net.dto.item

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A dynamic operation the client can start, shown by its label, description and image, with the
 * first step of its form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DynamicOperation : Serializable {
    var id: String = ""
    var label: String? = null
    var description: String? = null
    var image: String? = null
    var ordinalNumber: Int? = null
    @field:JsonProperty("firstStep")
    internal var firstStep: DynamicOperationStep? = null
}
