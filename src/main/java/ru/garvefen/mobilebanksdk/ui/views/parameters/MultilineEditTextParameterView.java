/*
 * An edit-text parameter view whose edit mode accepts any number of lines.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;

public class MultilineEditTextParameterView extends EditTextParameterView{


    public MultilineEditTextParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean tagedByDefault) {
        super(context, parameterRecord, editMode, tagedByDefault);
    }

    @Override
    protected void initEditMode() {
        // The base setup runs first; the lines after it override its line settings.
        super.initEditMode();
        editValue.setMaxLines(Integer.MAX_VALUE);
        editValue.setSingleLine(false);
        // With no enter action, the keyboard's enter key inserts a line break.
        editValue.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }
}
