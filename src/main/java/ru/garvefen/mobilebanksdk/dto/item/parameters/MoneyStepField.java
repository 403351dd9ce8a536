/*
 * Step field for JSON type "money". It holds the amount as a MoneyParameterObject, a string
 * default value and MoneyOptionsEntry options.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import com.garratro.inputs.dto.MoneyOptionsEntry;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;

import java.io.Serializable;

public class MoneyStepField extends BasicStepField implements Serializable {

    public MoneyParameterObject value;
    public boolean required;
    public String defaultValue;
    public MoneyOptionsEntry moneyOpts;
}
