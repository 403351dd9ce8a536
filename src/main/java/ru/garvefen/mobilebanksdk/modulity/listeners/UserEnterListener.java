/*
 * Callbacks for a user being authorized, starting registration, or changing password by user name.
 */
package ru.garvefen.mobilebanksdk.modulity.listeners;

public interface UserEnterListener {
    void onUserAuthorized();
    void onUserStartRegistration();
    void onUserChangePassword(String userName);
}
