/*
 * Returns the main activity class of the templates module.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;

public interface TemplatesModuleUser {
    Class<? extends Activity> getModuleMainActivity();
}
