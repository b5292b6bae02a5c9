/*
 * Models the network connection's state as four value types: a shared NotListening instance, plus
 * Listening, Connected and Error, which carry a port, a peer string and a message. Each type
 * defines equals, hashCode and toString on its carried value. Two states with equal contents
 * therefore compare equal and hash alike.
 */
package com.bravotix.cfd.network;

/**
 * Connection state; implemented by NotListening, Listening, Connected and Error.
 */
public interface CFDConnectionState {

    final class NotListening implements CFDConnectionState {
        /**
         * Single shared instance; equals also accepts any other NotListening, which matches the
         * constant hashCode.
         */
        public static final NotListening INSTANCE = new NotListening();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof NotListening;
            }
        }

        public int hashCode() {
            return 1166965116;
        }

        public String toString() {
            return "NotListening";
        }
    }

    final class Listening implements CFDConnectionState {
        /**
         * Equality and hashing use only this port, so Listening(8080) equals another
         * Listening(8080).
         */
        public final int port;

        public Listening(int port) {
            this.port = port;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Listening)) {
                return false;
            } else {
                Listening listening = (Listening)other;
                return this.port == listening.port;
            }
        }

        public int hashCode() {
            return Integer.hashCode(this.port);
        }

        public String toString() {
            // Rendered as, for example, Listening(port=8080).
            return "Listening(port=" + this.port + ")";
        }
    }

    final class Connected implements CFDConnectionState {
        /**
         * Must not be null: equals and hashCode call methods on it and would throw
         * NullPointerException.
         */
        public final String peer;

        public Connected(String peer) {
            this.peer = peer;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Connected) {
                    Connected connected = (Connected)other;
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

    /**
     * Inside this interface the name Error refers to this class, not java.lang.Error.
     */
    final class Error implements CFDConnectionState {
        /**
         * Must not be null, for the same reason as Connected.peer.
         */
        public final String message;

        public Error(String message) {
            this.message = message;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Error) {
                    Error error = (Error)other;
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
}
