/*
 * A serializable, titled group of order items; every field defaults to empty.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BRAVOTIXOrderSection(
    var id: String = "",
    var title: String = "",
    var items: List<BRAVOTIXOrderItem> = emptyList()
)
