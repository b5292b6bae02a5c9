package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.bravotix.cfd.ui.theme.Appearance

// Wraps the screen in a Surface and lays out the Scaffold inside it
class SettingsScaffold(val flag: Boolean, val onAction: () -> Unit, val sharedState: MutableState<SettingsSection>, val model: CFDViewModel, val appearance: State<Appearance>, val deviceName: State<String>, val deviceId: State<String>) {
    /**
     * flag is the blank device name test made by SettingsScreen. Only the top bar receives it, and
     * there it redirects Close.
     */
    @Composable
    operator fun invoke() {
        // The background is read from MaterialTheme inside the caller's SettingsTheme, so it
        // changes with the chosen appearance.
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // The Scaffold uses the same background colour as the enclosing Surface so no
            // seam shows.
            // The top bar gets the flag, action and shared state; the body gets the shared
            // state plus the model and the appearance, device name and device id states.
            Scaffold(
                topBar = { SettingsTopBar(flag, onAction, sharedState)() },
                containerColor = MaterialTheme.colorScheme.background,
            ) { padding ->
                SettingsScreenBody(sharedState, model, appearance, deviceName, deviceId)(padding)
            }
        }
    }
}
