package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda39(
  private val onSave: (String, String, (String?) -> Unit) -> Unit,
  private val showDialog: MutableState<Boolean>,
  private val error: MutableState<String?>,
  private val keyInput: MutableState<String>,
  private val valueInput: MutableState<String>,
) : Function0<Unit> {
  override fun invoke() {
    // The dialog is shown and any old error cleared before saving, so the result callback can set
    // them again.
    showDialog.value = true
    error.value = null
    // The key is normalised by formatKey before saving; the value is passed as typed.
    onSave(formatKey(keyInput.value), valueInput.value, DeviceNameConfirm(showDialog, error, keyInput))
  }
}
