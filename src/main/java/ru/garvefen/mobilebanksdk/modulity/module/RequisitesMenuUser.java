/*
 * Requisites menu entry: attach gets an activity, a button, the dialog, the requisites, a text and
 * an int value.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.Requisites;

public interface RequisitesMenuUser {
    void attach(Activity activity, Button button, Dialog dialog, Requisites requisites, String text, int value);
}
