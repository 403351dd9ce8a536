/*
 * Read-only contract for dynamic templates: an operation id, name and group, a uid, and free-form
 * string parameters.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.dynamic;

import java.util.Map;

public interface DynamicOperationTemplate {
    int getOperationID();

    String getOperationName();

    String getOperationGroup();

    String getUid();

    Map<String, String> getDynamicParams();
}
