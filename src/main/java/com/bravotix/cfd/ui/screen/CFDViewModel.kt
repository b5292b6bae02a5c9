/*
 * Gives the screens one place for state and actions. The order and connection flows come from the
 * POS server, and the licence state and device settings come from the two stores, cast to their
 * types. A licence check starts as soon as the model is built. connect starts the server only
 * while the licence is valid or in its grace period.
 */
package com.bravotix.cfd.ui.screen

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.license.LicenseState
import com.bravotix.cfd.network.BRAVOTIXServer
import com.bravotix.cfd.network.CFDConnectionState
import com.bravotix.cfd.ui.theme.Appearance
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The screens' state: the POS listener, the device settings and the licence. */
@Suppress("UNCHECKED_CAST")
class CFDViewModel(
    private val server: BRAVOTIXServer,
    private val settings: SettingsRepository,
    private val cloudSettings: SharedPreferences,
    private val licenseManager: SettingsRepository,
) : ViewModel() {
    val order: StateFlow<OCPOSCFDOrder?> = server.order
    val connectionState: StateFlow<CFDConnectionState> = server.connectionState
    val licenseState = licenseManager.deviceName as StateFlow<LicenseState>
    val deviceId = settings.deviceId as StateFlow<String>
    val deviceName = settings.deviceName as StateFlow<String>
    val appearance = settings.appearance as StateFlow<Appearance>

    init {
        recheckLicense()
    }

    fun updateAppearance(value: Appearance) = settings.setAppearance(value)

    fun updateDeviceName(value: String) = settings.setDeviceName(value)

    /** Activates [key] with the license cloud; throws LicenseException with the message to show. */
    suspend fun activate(key: String) = licenseManager.activate(key)

    fun recheckLicense() {
        // Runs in viewModelScope, so a check that is still running is cancelled when the model is
        // cleared.
        viewModelScope.launch { licenseManager.checkLicense() }
    }

    fun deactivateLicense() {
        // Removing the licence also stops the POS listener, and connect will not start it again
        // until the licence state is valid or in grace.
        licenseManager.removeLicense()
        disconnect()
    }

    /** Starts the POS listener with the LAN credentials that activation stored, only while licensed. */
    fun connect() {
        val state = licenseState.value
        // Any state other than valid or grace period returns without starting anything.
        if (state !is LicenseState.Valid && state !is LicenseState.GracePeriod) return
        // A missing LAN secret is passed on as null, while a missing store id becomes an empty
        // string.
        server.start(
            deviceName.value,
            deviceId.value,
            0,
            cloudSettings.getString(SettingsRepository.SP_LAN_SECRET, null),
            cloudSettings.getString(SettingsRepository.SP_LAN_STORE_UUID, null) ?: "",
        )
    }

    fun disconnect() = server.stop()

    fun shutdown() = disconnect()

    companion object {
        val Factory: ViewModelProvider.Factory = KeyVisualTransformation.INSTANCE
    }
}
