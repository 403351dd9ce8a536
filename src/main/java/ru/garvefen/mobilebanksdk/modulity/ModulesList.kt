/*
 * Collects arbitrary objects in one mutable list through chainable addAll overloads; toList
 * returns that same backing list, not a copy.
 */
package ru.garvefen.mobilebanksdk.modulity

import java.util.LinkedList

open class ModulesList(private val list: MutableList<Any> = LinkedList<Any>()) {

    fun addAll(vararg objects: Any): ModulesList = apply { list.addAll(objects) }

    fun addAll(list: List<Any>): ModulesList = apply { this.list.addAll(list) }

    fun addAll(list: ModulesList): ModulesList = apply { addAll(list.toList()) }

    fun toList(): List<Any> = list
}
