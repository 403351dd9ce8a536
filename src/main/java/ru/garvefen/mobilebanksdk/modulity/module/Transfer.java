/*
 * Serializable transfer type: it exposes display resource IDs, starts from a Bundle or from a
 * transfer template, and reports whether it owns a template, accepts a payment source as source or
 * target, and is allowed, plus a tag string.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public interface Transfer extends Serializable {
    OperationParameters getOperationParameters();

    void start(Context context, Bundle args);

    boolean startTemplateIfItIsYours(Context context, TransferTemplate template);

    boolean startRecentIfItIsYours(Context context, TransferTemplate template);

    boolean isItYours(TransferTemplate template);

    boolean isAcceptSource(@NonNull PaymentSourceItem source);

    boolean isAcceptTarget(@NonNull PaymentSourceItem source);

    boolean isAllowed();

    String getTag();
}
