package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

/**
 * The cart a POS sends with NEWCFD. Totals arrive already formatted and are shown as given;
 * [priceStyle] is one of [CartPriceStyleWire]'s values.
 */
@Serializable
data class OCPOSCFDOrder(
    val items: List<BRAVOTIXOrderItem> = emptyList(),
    val subTotal: String = "",
    val taxTotal: String = "",
    val amountTotal: String = "",
    val cashTendered: String? = null,
    val change: String? = null,
    val priceStyle: String = CartPriceStyleWire.ITEM_TOTAL,
)
