package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * value holds the image as Base64 text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageOutput : Output() {
    var value: String = ""
}
