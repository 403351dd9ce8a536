package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * value is the number of seconds left, as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TimerOutput : Output() {
    var value: String = "0"
}
