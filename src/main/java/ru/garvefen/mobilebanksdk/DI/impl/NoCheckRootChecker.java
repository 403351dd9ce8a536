/*
 * Root checker that always reports the device as not rooted.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import ru.garvefen.mobilebanksdk.DI.RootChecker;

public class NoCheckRootChecker implements RootChecker {
    @Override
    public boolean checkDeviceRooted() {
        return false;
    }
}
