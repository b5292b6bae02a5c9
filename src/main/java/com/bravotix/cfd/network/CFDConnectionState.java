package com.bravotix.cfd.network;

/**
 * Connection state; implemented by NotListening, Listening, Connected and Error.
 */
public interface CFDConnectionState {}
