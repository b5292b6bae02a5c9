package com.bravotix.cfd.network

import android.content.Context
import android.os.Build
import android.provider.Settings

/** The name the system gives this device, or its model. */
fun deviceName(context: Context): String =
    Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)?.takeIf { it.isNotBlank() } ?: Build.MODEL

/** A stable identifier of this display: "cfd-" and the Android ID, or the model and build when there is none. */
fun deviceIdentifier(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    // The "cfd-" prefix is kept in both cases, so every identifier starts with it.
    return "cfd-" + androidId.ifBlank { Build.MODEL + "-" + Build.ID }
}
