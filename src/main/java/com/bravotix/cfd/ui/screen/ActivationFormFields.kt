/*
 * Lays out the activation form inside a column: a key field, a device name field, helper text, the
 * device id, an optional error line and an activate button. The form reads and writes the key,
 * name, error and busy states it is given, so the caller owns that state and sees every edit. Key
 * edits go through a remembered handler built from the key and error states. The button click
 * receives onActivate together with all four states.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.bravotix.cfd.ui.theme.ThemeLambdas
import com.bravotix.cfd.update.ActivateButtonLabel

class ActivationFormFields(val deviceId: String, val enabled: Boolean, val onActivate: (String, String, (String?) -> Unit) -> Unit, val keyState: MutableState<String>, val errorState: MutableState<String?>, val nameState: MutableState<String>, val busy: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The key field shows its error style whenever errorState holds any text.
        val hasError = errorState.value != null
        // remember has no keys here, so the handler keeps the keyState and errorState instances
        // from the first composition.
        val onKeyChange = remember { SettingsScreenLambdas(keyState, errorState) }
        OutlinedTextField(
            value = keyState.value,
            onValueChange = { onKeyChange(it) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { ThemeLambdas(10).invoke(null, null) },
            isError = hasError,
            visualTransformation = KeyVisualTransformation.INSTANCE,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        // Name edits are written straight into nameState without filtering.
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { ThemeLambdas(9).invoke(null, null) },
            placeholder = { ThemeLambdas(11).invoke(null, null) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        HelperText("Names this device in the admin console and to other devices in the store", false)
        DeviceIdInline(this.deviceId)
        val error = errorState.value
        // The error line appears below the device id only while errorState is non-null.
        if (error != null) {
            HelperText(error, true)
        }
        // With enabled true and busy true, buttonEnabled is false. The button is usable only when
        // enabled is true and no activation is running.
        val buttonEnabled = enabled && !busy.value
        Button(
            onClick = ActivateButtonClick(onActivate, busy, errorState, keyState, nameState),
            modifier = Modifier.fillMaxWidth(),
            enabled = buttonEnabled,
            shape = RoundedCornerShape(12.dp),
        ) {
            // The label is built from busy, so it follows the busy state.
            ActivateButtonLabel(busy)()
        }
    }
}
