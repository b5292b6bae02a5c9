/*
 * Serializable message envelope holding a command and sender device type, with id and createdAt
 * defaulting to a fresh random UUID and the current time.
 */
package com.bravotix.cfd.data.model

import com.bravotix.cfd.data.serialization.AppleDateSerializer
import kotlinx.serialization.Serializable
import java.util.Date
import java.util.UUID

/**
 * All three payloads default to null, so one message may carry none, one or several.
 */
@Serializable
data class BRAVOTIXMessage(
    val id: String = UUID.randomUUID().toString(),
    val cmd: BRAVOTIXCommand,
    var deviceName: String = "",
    val deviceType: BRAVOTIXDeviceType,
    
    @Serializable(with = AppleDateSerializer::class)
    var createdAt: Date = Date(),
    
    // Payloads
    var payload: List<BRAVOTIXOrder>? = null,
    var payloadCFD: OCPOSCFDOrder? = null,
    var payloadKDSPolicy: KDSPolicy? = null
)
