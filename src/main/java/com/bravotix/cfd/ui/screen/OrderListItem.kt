package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.data.model.BRAVOTIXOrderItem

/** Item content of the order list: one item row followed by its modifier rows in a full-width column. */
class OrderListItem(
    @JvmField val items: List<*>,
    @JvmField val order: OCPOSCFDOrder
) {
    /**
     * index must address an entry of items. Each call renders exactly one item together with all
     * of its modifiers.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is out of range or the entry is not an order item.
        val item = items[index] as BRAVOTIXOrderItem
        Column(modifier = Modifier.fillMaxWidth()) {
            // Modifier rows follow the item row in the same column and share the order's price style.
            OrderItemRow(item, order.priceStyle, Modifier)
            // Modifier rows keep the order of item.modifierItems. An item with no modifiers
            // renders only its own row.
            for (modifierItem in item.modifierItems) {
                OrderModifierItemRow(modifierItem, order.priceStyle, Modifier)
            }
        }
    }
}
