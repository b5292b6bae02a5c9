/*
 * Serializable device kinds, each encoded by its constant name, including UNKNOWN.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class BRAVOTIXDeviceType {
    POS,
    KDS,
    OSB,
    CFD,
    OMS,
    UNKNOWN
}
