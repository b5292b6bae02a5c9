package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

/** Callbacks that set a captured dialog or section state; [classId] selects the value written. */
class SetStateAction(
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Byte
) : Function0<Any?> {

    /**
     * Always returns Unit whatever the selector; an unknown classId falls to the else branch and
     * writes false.
     */
    override fun invoke(): Any? {
        // Only selectors 0 and 4 write true. Selectors 1 to 3, 5, 7 and any unknown value write
        // false.
        when (classId.toInt()) {
            0 -> state.value = true
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = false
            // Only selector 6 writes a non-Boolean, so its state must accept a SettingsSection
            // value.
            6 -> state.value = SettingsSection.Device
            // Selector 7 writes the same false as the else branch.
            7 -> state.value = false
            else -> state.value = false
        }
        return Unit
    }
}
