package ru.garvefen.mobilebanksdk.utils.exception;

import java.security.cert.CertificateException;

import ru.garvefen.mobilebanksdk.net.CertificateACLHandler;

/**
 * The server's certificate is neither trusted nor on a list: the user is to decide. Carries the
 * certificate (Base64 of its encoded form) and the handler that records the decision.
 */
public class CertificateUnknownException extends CertificateException {
    private final CertificateACLHandler handler;
    private final String encoded;

    public CertificateUnknownException(CertificateACLHandler handler, String encoded) {
        super("Unknown server certificate");
        this.handler = handler;
        this.encoded = encoded;
    }

    public CertificateACLHandler getHandler() {
        return handler;
    }

    public String getEncoded() {
        return encoded;
    }
}
