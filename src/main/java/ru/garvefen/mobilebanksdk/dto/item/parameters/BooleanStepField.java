/*
 * Step field for JSON type "boolean", carrying a single true/false value.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import java.io.Serializable;

public class BooleanStepField extends BasicStepField implements Serializable {

    public boolean value;

}
