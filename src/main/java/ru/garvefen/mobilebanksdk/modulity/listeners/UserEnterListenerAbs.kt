/*
 * Gives UserEnterListener empty default handlers, so subclasses override only the events they
 * need.
 */
package ru.garvefen.mobilebanksdk.modulity.listeners

abstract class UserEnterListenerAbs : UserEnterListener {
    override fun onUserStartRegistration() {
    }
    override fun onUserAuthorized() {
    }
    override fun onUserChangePassword(newPassword: String) {
    }
}
