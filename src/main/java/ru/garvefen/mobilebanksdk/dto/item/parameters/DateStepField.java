/*
 * Step field for JSON type "datetime". Its value, pattern and default value are all kept as plain
 * strings.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import java.io.Serializable;

public class DateStepField extends BasicStepField implements Serializable {

    public String value;
    public String pattern;
    public boolean required;
    public String defaultValue;
}
