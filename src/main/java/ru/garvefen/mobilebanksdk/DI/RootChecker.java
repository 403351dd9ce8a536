/*
 * Declares a single check that reports whether the device is rooted.
 */
package ru.garvefen.mobilebanksdk.DI;

public interface RootChecker {
    boolean checkDeviceRooted();
}
