/*
 * Lists order states, each with a lowercase serialized name and an uppercase display string;
 * decoding matches the serial names, not the constant names.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BRAVOTIXOrderStatus(val displayName: String) {
    @SerialName("holding")
    HOLDING("HOLDING"),

    @SerialName("pending")
    PENDING("PENDING"),

    @SerialName("received")
    RECEIVED("RECEIVED"),

    @SerialName("preparing")
    PREPARING("PREPARING"),

    @SerialName("completed")
    COMPLETED("COMPLETED"),

    /**
     * The serial name and the display string both drop the underscore that the constant name has.
     */
    @SerialName("pickedup")
    PICKED_UP("PICKEDUP"),

    @SerialName("delivered")
    DELIVERED("DELIVERED"),

    @SerialName("cancelled")
    CANCELLED("CANCELLED"),

    @SerialName("resumed")
    RESUMED("RESUMED"),

    @SerialName("none")
    NONE("NONE"),

    @SerialName("all")
    ALL("ALL"),

    @SerialName("void")
    VOID("VOID"),

    @SerialName("refund")
    REFUND("REFUND");
}
