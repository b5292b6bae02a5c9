package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda39(
  private val onSave: Function3<String, String, Function0<Unit>, Unit>,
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
    onSave(formatKey(keyInput.value), valueInput.value, SettingsScreenLambda45(showDialog, error, keyInput))
  }
}
