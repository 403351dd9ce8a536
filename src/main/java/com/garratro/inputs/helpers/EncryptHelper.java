/*
 * Turns a prefix, login and password into a lowercase hex SHA-256 digest, for example a
 * 64-character string for the 32-byte hash.
 */
package com.garratro.inputs.helpers;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptHelper {

    private static final String TAG = "EncryptHelper";
    private static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * Each byte becomes two hex characters: 0xFF & aByte maps a negative byte such as -1 to 255,
     * giving "ff", and a value like 10 gives "a", padded to "0a".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();

        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    public static String getWrappedPassword(String prefix, String login, String password) {
        // Without a password (or if hashing fails) the login is returned unchanged
        String test = login;

        if (password != null && !password.isEmpty()) {
            // A null prefix counts as empty, but login must not be null, since concat is called on
            // it.
            if (prefix == null) {
                prefix = "";
            }

            // The order is prefix, login, password; for example "p", "u", "pw" hash the string
            // "pupw".
            String source = prefix.concat(login.concat(password));

            try {
                MessageDigest digestTest = MessageDigest.getInstance(SHA256_ALGORITHM);
                // getBytes() with no argument encodes using the platform default charset.
                digestTest.update(source.getBytes());
                test = EncryptHelper.bytesToHexString(digestTest.digest());
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "Hash operation error. " + e.getMessage());
            }

        }

        return test;
    }
}
