package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

/**
 * The result callback for activation: null means success, and any other string is the message
 * shown under the form.
 */
class ActivationResult(
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val key: MutableState<String>
) : Function1<String?, Unit> {
    /**
     * The busy state always ends here, whether activation succeeded or not.
     */
    override operator fun invoke(message: String?) {
        busy.value = false
        error.value = message
        // A null result (success) clears the key. A message leaves the key as typed.
        if (message == null) {
            key.value = ""
        }
    }
}
