/*
 * Lists the ways licensing can fail, each paired with the fixed text that LicenseException reports
 * as its message.
 */
package com.bravotix.cfd.license;

/**
 * A friendly message for each way licensing can fail.
 */
public enum LicenseError {
    INVALID_KEY("Invalid license key"),
    REVOKED("This license key has been revoked"),
    EXPIRED("This license has expired"),
    DEVICE_MISMATCH("This key is already registered to another device"),
    TYPE_MISMATCH("This key is not a CFD license key"),
    NETWORK("Please check your network connection"),
    SERVER("Server error");

    /**
     * LicenseException shows this text to users as-is.
     */
    public final String message;
    LicenseError(String message) { this.message = message; }
}
