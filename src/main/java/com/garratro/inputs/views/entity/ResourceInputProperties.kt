/*
 * Adds a file size limit in bytes and a list of allowed types to input properties.
 */
package com.garratro.inputs.views.entity

interface ResourceInputProperties : InputProperties {
    val maxFileSizeInBytes_: Int
    val allowedTypes_: List<String>
}
