/*
 * Renders two setup choices side by side, followed by the device ID shown inline. The outlined
 * Activate Device button has a key icon, and the filled Connect to Main Device button has a link
 * icon. Each button only forwards to the callback supplied at construction, so the caller decides
 * what activation or connection does.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SetupChoiceButtons(
    private val deviceId: String,
    private val onOutlined: () -> Unit,
    private val onFilled: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // A 12 dp gap separates the buttons, and Top alignment lines up their tops if their
        // heights differ.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(onClick = onOutlined,
                shape = RoundedCornerShape(12.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description leaves the icon out of accessibility, and the
                    // text beside it labels the button.
                    Icon(Icons.Filled.Key, null, modifier = Modifier.size(18.dp))
                    Text("Activate Device")
                }
            }
            Button(onClick = onFilled,
                shape = RoundedCornerShape(12.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Link, null, modifier = Modifier.size(18.dp))
                    Text("Connect to Main Device")
                }
            }
        }
        // Emitted after the Row, so the ID follows the buttons in the parent layout.
        DeviceIdInline(deviceId)
    }
}
