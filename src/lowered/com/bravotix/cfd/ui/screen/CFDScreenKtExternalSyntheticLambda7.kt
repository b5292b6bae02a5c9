/*
 * Re-invokes one of two composables with four captured values when called with a composer. A
 * classId of 0 treats captured as an order and runs SummaryPane; any other value treats it as an
 * Appearance and runs AppearanceCard.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.ui.theme.Appearance

/** Recomposition restarts of the summary pane and the appearance card; [classId] selects which. */
class CFDScreenKtExternalSyntheticLambda7(
    @JvmField val captured: Any?,
    @JvmField val flag: Boolean,
    @JvmField val action: Function0<*>,
    @JvmField val modifier: Modifier,
    changed: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * p2 is ignored. Each branch casts p1 to ComposerImpl and passes flag, action and modifier
     * through unchanged, then returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                // A captured value of the wrong type throws ClassCastException here rather than
                // being skipped.
                val order = captured as OCPOSCFDOrder
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(385)
                CFDScreenKt.SummaryPane(order, flag, action, modifier, composer, updateChangedFlags)
            }
            else -> {
                val appearance = captured as Appearance
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                SettingsScreenKt.AppearanceCard(appearance, flag, action, modifier, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
