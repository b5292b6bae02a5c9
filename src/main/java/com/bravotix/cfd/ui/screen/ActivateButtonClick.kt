package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

/**
 * Click handler for the activate button. ActivationResult later resets busy and the error, and
 * clears the key on success.
 */
@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class ActivateButtonClick(
  private val onActivate: (String, String, (String?) -> Unit) -> Unit,
  private val busy: MutableState<Boolean>,
  private val error: MutableState<String?>,
  private val key: MutableState<String>,
  private val deviceName: MutableState<String>,
) : Function0<Unit> {
  override fun invoke() {
    // The form turns busy and any old error is cleared before activating, so the result callback
    // can set them again.
    busy.value = true
    error.value = null
    // The key is normalised by formatKey before activating; the device name is passed as typed.
    onActivate(formatKey(key.value), deviceName.value, ActivationResult(busy, error, key))
  }
}
