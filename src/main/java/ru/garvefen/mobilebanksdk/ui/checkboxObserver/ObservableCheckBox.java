package ru.garvefen.mobilebanksdk.ui.checkboxObserver;

/**
 * Holds check boxes and tells its observers when one of them changes.
 */
public interface ObservableCheckBox {

    void registerCheckboxesObserver(CheckBoxesObserver observer);

    void removeCheckboxesObserver(CheckBoxesObserver observer);

    void notifyCheckboxesObserver(boolean isChecked);
}
