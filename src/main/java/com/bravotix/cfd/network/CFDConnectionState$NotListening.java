package com.bravotix.cfd.network;

public final class CFDConnectionState$NotListening implements CFDConnectionState {
    /**
     * Single shared instance; equals still accepts any NotListening object, and the hash is a
     * fixed constant.
     */
    public static final CFDConnectionState$NotListening INSTANCE = new CFDConnectionState$NotListening();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof CFDConnectionState$NotListening;
        }
    }

    public int hashCode() {
        return 1166965116;
    }

    public String toString() {
        return "NotListening";
    }
}
