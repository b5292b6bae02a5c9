/*
 * Builds one shared Json configuration that tolerates unknown keys and lenient input.
 */
package com.bravotix.cfd.data.serialization

import kotlinx.serialization.json.Json

/**
 * 共用的 kotlinx.serialization Json 实例。
 */
val BravotixJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    explicitNulls = false
    // Nulls for non-nullable properties and unknown enum values decode as property defaults.
    coerceInputValues = true
}
