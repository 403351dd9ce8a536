/*
 * Maps seven constants to request keys through getName; several keys are short and unlike the
 * constant, so LATITUDE yields "cla" and LONGITUDE yields "clo".
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

/***
 * Contains constants for API parameters passing
 */

public enum BranchesParameters {

    BRANCH_TYPE("type"),
    LATITUDE("cla"),
    LONGITUDE("clo"),
    PAGE("page"),
    TILE("tile"),
    LANG("lang"),
    SEARCH("search");

    private String name;

    BranchesParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
