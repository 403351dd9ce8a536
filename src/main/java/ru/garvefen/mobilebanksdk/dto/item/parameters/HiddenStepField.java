/*
 * Step field for JSON type "hidden", with only a string value and no label texts.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import java.io.Serializable;

public class HiddenStepField extends StepField implements Serializable {

    public String value;
}
