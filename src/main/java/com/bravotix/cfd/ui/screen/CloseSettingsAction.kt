/*
 * A no-argument callback: when flag is true it switches the shared settings section back to
 * Device, otherwise it calls onOther.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

internal class CloseSettingsAction(
    private val flag: Boolean,
    private val onOther: () -> Unit,
    private val section: MutableState<SettingsSection>
) : Function0<Unit> {

    override fun invoke() {
        if (flag) section.value = SettingsSection.Device
        else onOther()
    }
}
