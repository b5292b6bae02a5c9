package com.bravotix.cfd.network;

public final class CFDConnectionState$Listening implements CFDConnectionState {
    public final int port;

    public CFDConnectionState$Listening(int port) {
        this.port = port;
    }

    /**
     * Equality and hash depend only on the port, so two Listening states on one port are
     * interchangeable.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CFDConnectionState$Listening)) {
            return false;
        } else {
            CFDConnectionState$Listening listening = (CFDConnectionState$Listening)other;
            return this.port == listening.port;
        }
    }

    public int hashCode() {
        return Integer.hashCode(this.port);
    }

    public String toString() {
        return "Listening(port=" + this.port + ")";
    }
}
