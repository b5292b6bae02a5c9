package com.bravotix.cfd.network;

public final class CFDConnectionState$Connected implements CFDConnectionState {
    public final String peer;

    public CFDConnectionState$Connected(String peer) {
        this.peer = peer;
    }

    /**
     * Two Connected states are equal when their peer strings match; a null peer throws here and in
     * hashCode.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CFDConnectionState$Connected) {
                CFDConnectionState$Connected connected = (CFDConnectionState$Connected)other;
                if (this.peer.equals(connected.peer)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return this.peer.hashCode();
    }

    public String toString() {
        return "Connected(peer=" + this.peer + ")";
    }
}
