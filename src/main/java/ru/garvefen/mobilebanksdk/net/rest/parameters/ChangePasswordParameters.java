/*
 * Maps four constants to request keys via getName; the keys are short, so CURRENT_PASSWORD gives
 * "oldpwd", NEW_PASSWORD "newpwd" and PASS "pwd".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum ChangePasswordParameters {
    CURRENT_PASSWORD("oldpwd"),
    NEW_PASSWORD("newpwd"),
    USER_NAME("name"),
    PASS("pwd");

    private String name;

    ChangePasswordParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
