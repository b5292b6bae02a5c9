/*
 * Defines the display's fixed colours and a Material 3 theme built from them. The two pane colours
 * act as the background and surface roles, and the list colour acts as primary and every
 * on-colour, so text drawn with those roles contrasts against either pane.
 */
package com.bravotix.cfd.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces

val LeftPaneBackground  = Color(0.15f, 0.25f, 0.45f, 1.0f, ColorSpaces.Srgb)
val RightPaneBackground = Color(0.15f, 0.25f, 0.35f, 1.0f, ColorSpaces.Srgb)
val OrderListBackground = Color(0xFFFFFFFF)
val ConnectedIndicator  = Color(0xFF22C55E)
val DisconnectedIndicator = Color(0xFFEF4444)

/**
 * Only these six roles are overridden; every other role keeps the darkColorScheme default.
 */
val CfdColorScheme = darkColorScheme(
    primary         = OrderListBackground,
    onPrimary       = LeftPaneBackground,
    background      = LeftPaneBackground,
    onBackground    = OrderListBackground,
    surface         = RightPaneBackground,
    onSurface       = OrderListBackground,
)

@Composable
fun CFDTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = CfdColorScheme,
        typography  = CFDTypography,
        content     = content
    )
}
