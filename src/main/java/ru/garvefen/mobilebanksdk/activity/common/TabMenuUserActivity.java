/*
 * Declares one method for implementers to open their default tab.
 */
package ru.garvefen.mobilebanksdk.activity.common;

public interface TabMenuUserActivity {

    void openDefaultTab();
}
