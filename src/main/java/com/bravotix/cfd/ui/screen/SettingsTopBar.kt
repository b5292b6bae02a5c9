/*
 * Draws the settings top bar from values fixed at construction, and calling the instance composes
 * it. The title and the button icon are ThemeLambdas cases invoked with null arguments. Clicks go
 * to a CloseSettingsAction built from the flag, the callback and the section holder.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bravotix.cfd.ui.theme.ThemeLambdas

/** The settings top bar: title and Close; Close routes to Device while [flag] is set. */
class SettingsTopBar(
    private val flag: Boolean,
    private val onAction: () -> Unit,
    private val section: MutableState<SettingsSection>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The section holder is passed by reference, so the click action and the caller share one
        // state object.
        TopAppBar(
            title = { ThemeLambdas(5).invoke(null, null) },
            actions = {
                IconButton(onClick = CloseSettingsAction(flag, onAction, section)) { ThemeLambdas(8).invoke(null, null) }
            },
        )
    }
}
