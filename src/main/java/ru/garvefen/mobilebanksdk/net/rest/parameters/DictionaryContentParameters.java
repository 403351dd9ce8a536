/*
 * Maps five constants to request keys via getName, for example DICTIONARY_CODE to
 * "dictionaryCode"; the space before each constant's parenthesis does not alter the stored string.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum DictionaryContentParameters {

    DICTIONARY_CODE ("dictionaryCode"),
    FILTER_ATTR ("filterAttr"),
    FILTER_VALUE ("filterValue"),
    OFFSET ("offset"),
    LIMIT ("limit");

    private String name;

    DictionaryContentParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
