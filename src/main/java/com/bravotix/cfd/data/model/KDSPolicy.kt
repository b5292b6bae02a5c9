/*
 * Holds one serializable set of settings: a dismiss time, three minute thresholds and four colors,
 * each with a default.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding fills any field missing from the input with its
 * value here, and an empty object gives all defaults.
 */
@Serializable
data class KDSPolicy(
    var dismissTime: Double = 30.0,
    var firstThresholdMinutes: Int = 5,
    var secondThresholdMinutes: Int = 10,
    var thirdThresholdMinutes: Int = 15,
    var firstColor: BRAVOTIXColor = BRAVOTIXColor(0.2, 0.7, 0.3),
    var secondColor: BRAVOTIXColor = BRAVOTIXColor(0.95, 0.6, 0.0),
    var thirdColor: BRAVOTIXColor = BRAVOTIXColor(0.95, 0.4, 0.0),
    var fourthColor: BRAVOTIXColor = BRAVOTIXColor(0.85, 0.15, 0.15)
)
