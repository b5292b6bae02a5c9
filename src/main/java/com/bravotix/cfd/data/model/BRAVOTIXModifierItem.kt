package com.bravotix.cfd.data.model

import com.bravotix.cfd.data.serialization.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Represents an individual modifier option with a display label and a price.
 *
 * The [price] field is [BigDecimal] and is serialized with [BigDecimalSerializer].
 *
 * @property label  The display text (e.g., "No Onions", "Cheddar (+0.50)").
 * @property price  The extra cost of this modifier.
 */
@Serializable
data class BRAVOTIXModifierItem(
    val label: String,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal
)
