/*
 * Checked exception that carries only a detail message and no cause.
 */
package ru.garvefen.module.fingerprint.crypto;

public class CryptoException extends Exception {

    public CryptoException(String detailMessage) {
        super(detailMessage);
    }
}
