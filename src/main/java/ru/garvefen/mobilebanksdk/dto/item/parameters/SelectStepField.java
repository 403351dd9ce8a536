/*
 * Step field for JSON type "select". Its choices come from selectionList, with a placeholder, a
 * string default value and a required flag.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import com.garratro.inputs.dto.SelectionListEntry;

import java.io.Serializable;
import java.util.List;

public class SelectStepField extends BasicStepField implements Serializable {

    public boolean required;

    public String placeholder;

    public String defaultValue;

    public List<SelectionListEntry> selectionList;

}
