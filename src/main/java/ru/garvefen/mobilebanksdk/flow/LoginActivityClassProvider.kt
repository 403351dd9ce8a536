/*
 * Supplies the activity class to use for login.
 */
package ru.garvefen.mobilebanksdk.flow

interface LoginActivityClassProvider {
    val loginActivityClass: Class<*>
}
