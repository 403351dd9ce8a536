/*
 * Starts a dynamic operation from a template in a Context, passing a clear flag.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate;

public interface DynamicOperationStarterUser {
    void startDynamicOperation(Context context, DynamicOperationTemplate template, boolean clear);
}
