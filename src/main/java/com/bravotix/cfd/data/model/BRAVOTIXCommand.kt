/*
 * Command kinds a message can carry; with no SerialName, each one serializes as its constant name.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class BRAVOTIXCommand {
    NEW,
    UPDATEORDER,
    UPDATEITEM,
    ACK,
    PING,
    REQUESTKDS,
    REQUESTOSB,
    REQUESTOMS,
    RESPONSE,
    NEWCFD,
    POLICY,
    RESET,
    PICKUP
}
