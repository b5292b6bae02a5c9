/*
 * Computes a value from the captured object on each call, chosen by classId: an order's line
 * count, a download's progress, an iterator over an array, or a descriptor's hash code. Case 3
 * returns the captured object unchanged.
 */
package com.bravotix.cfd.ui.screen

import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.update.AppUpdater
import kotlinx.serialization.descriptors.SerialDescriptor

/** Value producers over a captured object; [classId] selects what is computed. */
class ValueProducer(
    @JvmField val captured: Any?,
    @JvmField val classId: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        var result = captured
        when (classId.toInt()) {
            0 -> {
                // Number of order lines: items plus all their modifier items
                val order = result as OCPOSCFDOrder
                val size = order.items.size
                val iterator = order.items.iterator()
                var modifierCount = 0
                while (iterator.hasNext()) {
                    modifierCount += iterator.next().modifierItems.size
                }
                // Example: two items with 3 and 0 modifier items give 2 + 3 = 5 lines.
                return size + modifierCount
            }
            1 -> return (result as AppUpdater.State.Downloading).progress
            2 -> return (result as Array<*>).iterator()
            3 -> {
            }
            else -> result = (result as SerialDescriptor).hashCode()
        }
        return result
    }
}
