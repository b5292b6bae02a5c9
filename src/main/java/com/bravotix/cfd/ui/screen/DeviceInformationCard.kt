/*
 * Renders the device information settings. The outer form, classId 0, wraps itself in a
 * SettingsCard and invokes a classId 1 copy inside the card's content. That copy draws the
 * editable device name field, its helper text, a divider and the read-only device ID. The field
 * writes raw input into the shared MutableState but reports trimmed text to onValueChange. The
 * field therefore keeps exactly what was typed while the caller gets it without surrounding
 * spaces.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

internal class DeviceInformationCard(
    private val value: MutableState<String>,
    private val onValueChange: (String) -> Unit,
    private val isError: Boolean,
    private val deviceId: String,
    private val classId: Byte
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> {
                SettingsCard("Device Information", Icons.Filled.Tablet, AccentDevice) {
                    // The nested copy reuses the same state and callbacks, so both levels edit one
                    // device name.
                    DeviceInformationCard(value, onValueChange, isError, deviceId, 1).invoke(this)
                }
            }
            else -> {
                OutlinedTextField(
                value = value.value,
                onValueChange = remember(value, onValueChange) {
                    { input: String ->
                        value.value = input
                        onValueChange(input.trim())
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Device Name", style = MaterialTheme.typography.labelMedium) },
                isError = isError,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
            // isError picks the required-field message or the explanatory note, matching the error
            // flag already passed to the field above.
            HelperText(
                text = if (isError) "Device Name is required."
                else "Other devices on the network recognize this device by this name.",
                isError = isError
            )

            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
            )

            // A blank ID, whether empty or whitespace only, is shown as a dash.
            KeyValueRow("Device ID", deviceId.ifBlank { "–" })
            HelperText(
                text = "A unique identifier used to recognize this device across the network."
            )
            }
        }
    }
}
