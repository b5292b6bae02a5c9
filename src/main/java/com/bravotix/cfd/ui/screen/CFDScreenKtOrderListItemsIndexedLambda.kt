package com.bravotix.cfd.ui.screen

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.data.model.BRAVOTIXOrderItem
import kotlin.io.CloseableKt
import kotlin.jvm.internal.Lambda

/** Item content of the order list: one item row followed by its modifier rows in a full-width column. */
class CFDScreenKtOrderListItemsIndexedLambda(
    @JvmField val items: List<*>,
    @JvmField val order: OCPOSCFDOrder
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val dirty: Int
        val lazyItemScopeImpl = p1 as LazyItemScopeImpl
        val index = (p2 as Number).toInt()
        val composer = p3 as ComposerImpl
        val changed = (p4 as Number).toInt()
        // If the caller gave no state for the scope bits, asks the composer: 4 means changed, 2
        // means same.
        var flags = if ((changed and 14) == 0) {
            changed or (if (composer.changed(lazyItemScopeImpl)) 4 else 2)
        } else {
            changed
        }
        // Index bits (mask 112) use 32 for changed and 16 for same, mirroring the scope bits
        // shifted by four.
        if ((changed and 112) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        dirty = flags
        // 146 is both arguments marked same; only then, and if skipping is allowed, is the row
        // skipped.
        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        // Throws if the index is out of range or the entry is not an order item.
        val item = items[index] as BRAVOTIXOrderItem
        composer.startReplaceGroup(1797669506)
        val modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, composer)
        composer.startReplaceableGroup(-1323940314)
        val compoundKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalScope()
        val constructor = ComposeUiNode.Companion.Constructor
        val content = LayoutKt.modifierMaterializerOf(modifier)
        composer.startReusableNode()
        // A new layout node is created on first insertion; otherwise the existing node is reused.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The key hash is written only on insert or when it differs from the remembered one,
        // avoiding needless updates.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
        }
        `BackEventCompat$$ExternalSyntheticOutline0`.m(0, content, SkippableUpdater(composer), composer, 2058660585)
        // Modifier rows follow the item row in the same column and share the order's price style.
        CloseableKt.OrderItemRow(item, order.priceStyle, null, composer, 0)
        composer.startReplaceGroup(478826256)
        val iterator = item.modifierItems.iterator()
        while (iterator.hasNext()) {
            CloseableKt.OrderModifierItemRow(iterator.next(), order.priceStyle, null, composer, 0)
        }
        // Closes the groups opened above; the end calls must match the start calls in order or
        // composition breaks.
        `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, false, false, true, false)
        composer.end(false)
        composer.end(false)
        return Unit
    }
}
