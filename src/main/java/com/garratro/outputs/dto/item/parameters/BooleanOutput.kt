/*
 * Output item carrying one boolean; Jackson skips unknown JSON fields, and the no-argument
 * constructor leaves isValue false.
 */
package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BooleanOutput constructor(): Output() {
    var isValue: Boolean = false

    /**
     * Sets the inherited id, stereotype and label, then the value.
     */
    constructor(id: String, stereotype: String, label: String, value: Boolean): this() {
        this.id = id
        this.stereotype = stereotype
        this.label = label
        isValue = value
    }

}
