/*
 * Contract for read-only fields, which only need to supply their view.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.view.View;

public interface OutputStereotype {
    View getView();
}
