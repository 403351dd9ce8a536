/*
 * Single switch telling whether a module is enabled.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

public interface CommonModule {
    boolean isEnabled();
}
