/*
 * Returns the home screen's activity class as a raw Class.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

public interface HomeScreenUser {
    Class getActivity();
}
