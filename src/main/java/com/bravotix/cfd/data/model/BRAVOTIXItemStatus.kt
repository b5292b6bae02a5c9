/*
 * Item statuses that serialize under lowercase names, while displayName keeps an uppercase form.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BRAVOTIXItemStatus(val displayName: String) {
    /**
     * By default, JSON "received" decodes to RECEIVED, but "RECEIVED" does not match.
     */
    @SerialName("received")
    RECEIVED("RECEIVED"),
    @SerialName("preparing")
    PREPARING("PREPARING"),
    @SerialName("completed")
    COMPLETED("COMPLETED"),
    @SerialName("delivered")
    DELIVERED("DELIVERED"),
    @SerialName("cancelled")
    CANCELLED("CANCELLED"),
    @SerialName("none")
    NONE("NONE")
    ;
}
