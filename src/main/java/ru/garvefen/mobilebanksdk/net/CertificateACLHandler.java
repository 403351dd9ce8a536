/*
 * Declares callbacks that add a string to a white or black list, plus a no-argument white-list
 * removal call.
 */
package ru.garvefen.mobilebanksdk.net;

public interface CertificateACLHandler {
    void addToWhiteList(String str);
    void addToBlackList(String str);
    void removeToWhiteList();
}
