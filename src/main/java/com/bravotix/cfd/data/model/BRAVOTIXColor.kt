/*
 * Serializable color made of three Double channels: red, green and blue.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BRAVOTIXColor(
    val red: Double,
    val green: Double,
    val blue: Double
)
