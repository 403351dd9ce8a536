/*
 * Maps fourteen constants to request keys via getName; NAME and LOGIN are separate keys, PASSWORD
 * gives "pwd", LANGUAGE gives "lang" beside LOCALE's "locale", and LONGITUDE gives "longitude"
 * where BranchesParameters uses "clo".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum LoginParameters {

    NAME("name"),
    PASSWORD("pwd"),
    PASSWORD_HASH("pwdHash"),
    DEVICE_ID("devid"),
    DEVICE_CODE("devcode"),
    LANGUAGE("lang"),
    CUSTOMER_TYPE("customerType"),
    LOCALE("locale"),
    LOGIN("login"),
    COUNTRY_CODE("countryCode"),
    LONGITUDE("longitude"),
    LATITUDE("latitude"),
    LOCALE_SOURCE("localeSource"),
    DEVICE_KEY_ALGORITHM_HASH("devkeyAlgorithmHash");



    private String name;

    LoginParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
