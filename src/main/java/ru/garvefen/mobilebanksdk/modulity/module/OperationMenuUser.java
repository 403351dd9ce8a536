/*
 * Operation menu entry: attach gets a button, the dialog, a type string, the operation record and
 * a card; getPosition returns an int order.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;

public interface OperationMenuUser {
    void attach(Button button, Dialog dialog, String type, OperationRecord operationData, Card card);
    int getPosition();
}
