/*
 * Maps LANGUAGE to "language" and PARAM_PREFIX to "param." through getName; the latter ends in a
 * dot.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

public enum EnrollmentNextParameters {
    LANGUAGE("language"),
    PARAM_PREFIX("param.");

    private String name;

    EnrollmentNextParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
