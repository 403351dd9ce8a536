/*
 * Declares a single callback through which a token string is handed to an implementer.
 */
package ru.garvefen.mobilebanksdk.net;

public interface TokenRequestUser {
    public void applyToken(String token);
}
