/*
 * Serializable record of one order, with its items grouped in sections and its date encoded by a
 * custom serializer.
 */
package com.bravotix.cfd.data.model

import com.bravotix.cfd.data.serialization.AppleDateSerializer
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * Every property has a default, so fields missing from the input decode to empty text, a quick
 * order, received status and the current time.
 */
@Serializable
data class BRAVOTIXOrder(
    var orderId: String = "",
    var orderNumber: String = "",
    var customerName: String = "",
    var tableNumber: String = "",
    var orderType: BRAVOTIXOrderType = BRAVOTIXOrderType.QUICK_ORDER,
    var orderStatus: BRAVOTIXOrderStatus = BRAVOTIXOrderStatus.RECEIVED,
    @Serializable(with = AppleDateSerializer::class)
    var orderDate: Date = Date(),
    var items: List<BRAVOTIXOrderSection> = emptyList(),
)
