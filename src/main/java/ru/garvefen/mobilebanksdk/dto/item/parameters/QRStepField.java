/*
 * Step field for JSON type "QRcapture", which adds only a required flag to the shared label texts.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import java.io.Serializable;

public class QRStepField extends BasicStepField implements Serializable {

    public boolean required;
}
