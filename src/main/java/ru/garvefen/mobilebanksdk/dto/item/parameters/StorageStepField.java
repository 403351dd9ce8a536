/*
 * Step field for JSON type "storage". Its storageOpts, a StorageOptionsEntry, says which cards and
 * accounts may be offered.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.StorageOptionsEntry;

public class StorageStepField extends BasicStepField implements Serializable {

    public boolean required;

    public String placeholder;

    public String defaultValue;

    public StorageOptionsEntry storageOpts;

}
