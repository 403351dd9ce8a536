package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A labelled link; href is the address opened on a click.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HrefOutput : Output() {
    var href: String = ""
}
