/*
 * Wraps a LicenseError as a checked exception whose message is either the error's text or a
 * caller-supplied string.
 */
package com.bravotix.cfd.license;

/** Carries a user-facing [message]. */
public final class LicenseException extends Exception {
    public final String message;

    public LicenseException(LicenseError error) {
        super(error.message);
        this.message = error.message;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    /**
     * The given message replaces the error's text.
     */
    public LicenseException(LicenseError error, String message) {
        super(message);
        this.message = message;
    }
}
