package com.bravotix.cfd.data.model

import com.bravotix.cfd.data.serialization.BigDecimalSerializer
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * Order item model
 */
@Serializable
data class BRAVOTIXOrderItem(
    val id: String,
    val label: String,
    val qty: Int,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val lineTotal: BigDecimal? = null,
    var memo: String = "",
    var modifierItems: List<BRAVOTIXModifierItem> = emptyList(),
    var isCompleted: Boolean = false
)
