/*
 * Marks an object that carries a mutable string id.
 */
package com.garratro.inputs.dto

interface Identifiable {

    var id: String
}
