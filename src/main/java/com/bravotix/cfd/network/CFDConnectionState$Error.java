package com.bravotix.cfd.network;

public final class CFDConnectionState$Error implements CFDConnectionState {
    public final String message;

    public CFDConnectionState$Error(String message) {
        this.message = message;
    }

    /**
     * Equal when the message strings match, so repeating the same error text compares as no
     * change; a null message throws.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CFDConnectionState$Error) {
                CFDConnectionState$Error error = (CFDConnectionState$Error)other;
                if (this.message.equals(error.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return "Error(message=" + this.message + ")";
    }
}
