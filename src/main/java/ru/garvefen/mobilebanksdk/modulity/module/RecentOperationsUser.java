/*
 * Serializable starter for a recent operation template in a Context, returning a boolean.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

public interface RecentOperationsUser extends Serializable {
    boolean startRecent(Context context, OperationTemplate recentOperation);
}
