/*
 * Checked exception carrying a message about changed security settings.
 */
package ru.garvefen.module.fingerprint;

public class SecuritySettingsChangedException extends Exception {

    public SecuritySettingsChangedException(String message) {
        super(message);
    }
}
