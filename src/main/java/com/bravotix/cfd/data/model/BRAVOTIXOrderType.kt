/*
 * Lists order types, each with a camelCase serialized name, a short label and a longer title.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BRAVOTIXOrderType(val displayName: String, val displayTitle: String) {
    @SerialName("dineIn")
    DINE_IN("Dine-In", "Dine-In Order"),

    /**
     * Here the title equals the label, with no added "Order" suffix.
     */
    @SerialName("quickOrder")
    QUICK_ORDER("Quick Order", "Quick Order"),

    @SerialName("takeOut")
    TAKE_OUT("Take-out", "Take-out Order"),

    @SerialName("driveThru")
    DRIVE_THRU("Drive Thru", "Drive Thru Order"),

    @SerialName("delivery")
    DELIVERY("Delivery", "Delivery Order");
}
