/*
 * Adds the description, error message and label texts that most step field subclasses share.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

public class BasicStepField extends StepField {

    public String description;
    public String errorMessage;
    public String label;
}
