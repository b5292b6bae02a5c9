/*
 * Stores a text and two untyped values, then on invoke renders one of four composables chosen by
 * classId, casting the values to that composable's parameter types.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravotix.cfd.data.model.BRAVOTIXModifierItem
import com.bravotix.cfd.data.model.BRAVOTIXOrderItem

internal class DeferredCall(
    private val text: String,
    private val primary: Any?,
    private val secondary: Any?,
    private val classId: Byte
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            // primary and secondary must have the types cast in the chosen branch, and any classId
            // above 2 reaches ActivationForm.
            0 -> DeviceSettingsPane(text, primary as String, secondary as (String) -> Unit)
            1 -> OrderItemRow(primary as BRAVOTIXOrderItem, text, secondary as Modifier)
            2 -> OrderModifierItemRow(primary as BRAVOTIXModifierItem, text, secondary as Modifier)
            else -> ActivationForm(text, primary as String, secondary as (String, String, (String?) -> Unit) -> Unit)
        }
    }
}
