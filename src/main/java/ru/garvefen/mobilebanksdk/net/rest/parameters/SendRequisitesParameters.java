/*
 * Maps four constants to request keys via getName; EMAIL gives "to", the same key as
 * SendMailParameters.TO, while ID, TYPE and SUBJECT match their lowercased names.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum SendRequisitesParameters {

    ID("id"),
    TYPE("type"),
    SUBJECT("subject"),
    EMAIL("to");

    private String name;

    SendRequisitesParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
