/*
 * Lays out a settings screen as a fixed-width sidebar listing every SettingsSection beside a
 * detail pane that shows the pane for the selected section. The shared selected state is read both
 * to highlight a sidebar row and to pick the detail pane, and it is written by row clicks, so one
 * click recomposes both sides. Appearance, device name and device id are read from State holders
 * passed in by the caller, while edits go back through CFDViewModel methods rather than being
 * stored here.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.bravotix.cfd.ui.theme.Appearance

/**
 * Keeps State holders rather than plain values so that reading .value inside invoke ties
 * recomposition to changes in those states.
 */
class SettingsScreenBody(
    private val selected: MutableState<SettingsSection>,
    private val viewModel: CFDViewModel,
    private val appearance: State<Appearance>,
    private val deviceName: State<String>,
    private val deviceId: State<String>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Row(
            modifier = Modifier.padding(padding).fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Sidebar
            Column(
                modifier = Modifier.width(248.dp)
                    .fillMaxHeight()
                    .background(MaterialTheme.colorScheme.surface, RectangleShape)
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Adds one row per enum constant in declaration order, and exactly one row matches
                // selected.value.
                SettingsSection.values().forEach { sec ->
                    SidebarRow(
                        section = sec,
                        isSelected = sec == selected.value,
                        onClick = { selected.value = sec })
                }
            }
            // Sidebar divider
            Box(Modifier.width(1.dp).fillMaxHeight()
                .background(MaterialTheme.colorScheme.outlineVariant, RectangleShape))
            // Detail pane
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Each SettingsSection constant has its own branch here, so a new constant needs a
                // matching pane added.
                when (selected.value) {
                    SettingsSection.General ->
                        GeneralPreferencesPane(
                            appearance = appearance.value,
                            onAppearanceChange = viewModel::updateAppearance
                        )
                    SettingsSection.Device ->
                        DeviceSettingsPane(
                            deviceName = deviceName.value,
                            deviceId = deviceId.value,
                            onDeviceNameCommit = viewModel::updateDeviceName
                        )
                    SettingsSection.Licensing ->
                        LicensePane(model = viewModel)
                    SettingsSection.About ->
                        AboutPane()
                }
            }
        }
    }

}
