/*
 * Creates the process-wide objects once at startup. The application context goes to the updater
 * and the licence code first. Then the settings store is built and a device id is made if none is
 * stored. The licence preferences, the licence manager and the POS server follow in that order.
 */
package com.bravotix.cfd

import android.app.Application
import android.content.SharedPreferences
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.network.BRAVOTIXServer
import com.bravotix.cfd.network.deviceIdentifier
import com.bravotix.cfd.update.AppUpdater
import kotlinx.coroutines.flow.StateFlow

/** Builds the app's single server, settings store and licence manager. */
class CFDApplication : Application() {
    lateinit var bravotixServer: BRAVOTIXServer
    lateinit var settings: SettingsRepository
    lateinit var cloudSettings: SharedPreferences
    lateinit var licenseManager: SettingsRepository

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        super.onCreate()
        AppUpdater.appContext = this
        com.bravotix.cfd.license.appContext = this
        settings = SettingsRepository(this, 0)
        val deviceId = settings.deviceId as StateFlow<String>
        val deviceName = settings.deviceName as StateFlow<String>
        // The device id is made once and then kept.
        if (deviceId.value.isBlank()) settings.setDeviceId(deviceIdentifier(this))
        cloudSettings = getSharedPreferences("cfd_license", MODE_PRIVATE)
        // The id and name are passed as lambdas that read the flows when called, so each call gets
        // the current value rather than the one at startup.
        licenseManager = SettingsRepository(this, { deviceId.value }, { deviceName.value }, { null })
        bravotixServer = BRAVOTIXServer(this)
    }
}
