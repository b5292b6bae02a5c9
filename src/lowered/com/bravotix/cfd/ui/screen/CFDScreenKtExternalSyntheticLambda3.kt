/*
 * Re-runs one of three composables for the captured view model when invoked with a composer. A
 * classId of 0 runs CFDScreen, 1 runs LicenseGateScreen, and any other value runs LicensePane.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Recomposition restarts of the view-model screens; [classId] selects the screen. */
class CFDScreenKtExternalSyntheticLambda3(
    @JvmField val model: CFDViewModel,
    changed: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        when (classId.toInt()) {
            0 -> CFDScreenKt.CFDScreen(model, composer, AnchoredGroupPath.updateChangedFlags(9))
            1 -> CFDScreenKt.LicenseGateScreen(model, composer, AnchoredGroupPath.updateChangedFlags(9))
            else -> SettingsScreenKt.LicensePane(model, composer, AnchoredGroupPath.updateChangedFlags(9))
        }
        // The result is always Unit, because only the calls made on the composer matter; p2 is
        // never read.
        return Unit
    }
}
