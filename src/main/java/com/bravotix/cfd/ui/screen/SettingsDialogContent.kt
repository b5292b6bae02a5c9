package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the settings dialog: a rounded surface around the settings screen. */
class SettingsDialogContent(
    private val model: CFDViewModel,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Width is 85% of the window capped at 840 dp, height 90% with no extra cap; the surface
        // reads the theme's background, so it follows the active color scheme.
        Surface(
            modifier = Modifier.fillMaxWidth(0.85f).fillMaxHeight(0.9f).widthIn(max = 840.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.background,
            shadowElevation = 8.dp,
        ) {
            // SettingsScreen gets onDismiss instead of this surface closing itself, so the
            // screen's Close button decides. With a blank device name, Close opens the Device
            // section instead of dismissing.
            SettingsScreen(model, onDismiss)
        }
    }
}
