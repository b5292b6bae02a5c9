package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

class DeviceNameConfirm(
    private val editing: MutableState<Boolean>,
    private val savedName: MutableState<String?>,
    private val draftName: MutableState<String>
) : Function1<String?, Unit> {
    /**
     * Editing always ends here, whether the name was saved or not.
     */
    override operator fun invoke(saved: String?) {
        editing.value = false
        savedName.value = saved
        // A null result clears the draft. A non-null name leaves the draft text as typed.
        if (saved == null) {
            draftName.value = ""
        }
    }
}
