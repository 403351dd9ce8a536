/*
 * Output item carrying a text value; Jackson ignores unknown fields, and the extra constructors
 * build items in code.
 */
package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class StringOutput constructor(): Output() {
    var value: String = ""

    constructor(value: String, label: String): this() {
        this.value = value
        this.label = label
    }

    constructor(id: String, stereotype: String?, value: String, label: String): this() {
        this.id = id
        // A null stereotype keeps the inherited default instead of overwriting it.
        if (stereotype != null) this.stereotype = stereotype
        this.value = value
        this.label = label
    }
}
