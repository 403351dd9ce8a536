package ru.garvefen.mobilebanksdk.ui.checkboxObserver;

/**
 * Told each time one of the observed check boxes is ticked or unticked.
 */
public interface CheckBoxesObserver {

    void update(boolean checked);
}
