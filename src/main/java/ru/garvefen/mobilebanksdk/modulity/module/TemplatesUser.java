package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

public interface TemplatesUser {
    /**
     * <p>Start template operation</p>
     * @param context context for start activity
     * @param operationTemplate template of operation
     */
    boolean startTemplate(Context context, OperationTemplate operationTemplate);
}
