/*
 * Shows the installed version and the current update status in a card, with one button whose
 * action follows the updater's state: check, download, install, or retry after an error. Taps on
 * Check, Download and Retry each start a coroutine in the composition's scope. Install hands the
 * downloaded APK to the system installer through a FileProvider content URI. If install permission
 * is missing, the state has moved on, or the installer can't be started, a dialog offers the
 * per-app unknown-sources settings page. A separate parser builds an update manifest from a JSON
 * string.
 */
package com.bravotix.cfd.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * The app update section of the settings screen. Drives [AppUpdater]'s state
 * machine with a Check / Download / Install action chain.
 *
 * Install goes through FileProvider. On API 26+ the "Install unknown apps"
 * grant is also needed; if it isn't granted, or the installer can't be
 * opened, a dialog offers to open the system settings page.
 */
@Composable
fun AppUpdateCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = AppUpdater.state
    // Remembered per card instance, so the dialog flag survives recomposition but is lost when the
    // card leaves the composition.
    var showSourcesDialog by remember { mutableStateOf(false) }

    // This `when` has no else branch, so the compiler requires it to cover every State; a new
    // state needs a case here.
    val statusText = when (state) {
        AppUpdater.State.Idle        -> "Tap Check to look for a newer version."
        AppUpdater.State.Checking    -> "Checking for updates…"
        is AppUpdater.State.UpToDate -> "You're on the latest version."
        is AppUpdater.State.Available ->
            "Version ${state.manifest.versionName} is available." +
                if (state.manifest.notes.isNotBlank()) "\n" + state.manifest.notes else ""
        is AppUpdater.State.Downloading ->
            "Downloading ${state.manifest.versionName}… ${(state.progress * 100f).toInt()}%"
        is AppUpdater.State.ReadyToInstall ->
            "Version ${state.manifest.versionName} is ready to install."
        is AppUpdater.State.Error    -> state.message
    }

    // Branches are tested top-down, and Error or any other unlisted state falls through to Retry.
    val buttonLabel = when {
        state == AppUpdater.State.Idle       -> "Check"
        state is AppUpdater.State.UpToDate   -> "Check"
        state == AppUpdater.State.Checking   -> "Checking…"
        state is AppUpdater.State.Available  -> "Download"
        state is AppUpdater.State.Downloading-> "Downloading…"
        state is AppUpdater.State.ReadyToInstall -> "Install"
        else                                 -> "Retry"
    }
    // The button is disabled while a check or download runs, so repeated taps cannot launch
    // overlapping calls.
    val buttonEnabled = state !is AppUpdater.State.Checking && state !is AppUpdater.State.Downloading

    // A local function is recreated on every composition and captures that composition's `state`,
    // which can be stale by the time the button is tapped.
    fun onClick() {
        when (state) {
            is AppUpdater.State.Available -> scope.launch { AppUpdater.download() }
            is AppUpdater.State.ReadyToInstall -> {
                // It stays false if the state is no longer ReadyToInstall, the permission is
                // missing, or startActivity throws; each of these opens the dialog.
                var launched = false
                // The current state is read again at click time.
                val ready = AppUpdater.state as? AppUpdater.State.ReadyToInstall
                if (ready != null) {
                    // canRequestPackageInstalls exists only from API 26, and below that there is
                    // no per-app grant to check, so install is treated as allowed.
                    val ok = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppUpdater.appContext.packageManager.canRequestPackageInstalls()
                    } else true
                    if (ok) {
                        val appContext = AppUpdater.appContext
                        // The authority must match a FileProvider declared for this package, and
                        // the file must lie under one of its configured paths, or this call throws
                        // IllegalArgumentException.
                        val uri = FileProvider.getUriForFile(
                            appContext,
                            appContext.packageName + ".fileprovider",
                            ready.file,
                        )
                        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even if the context is not
                        // an Activity.
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        launched = runCatching {
                            context.startActivity(intent)
                            true
                        }.onFailure { e ->
                            Log.e("AppUpdater", "launch installer failed", e)
                            // The error keeps the manifest. With a null message, "Could not open
                            // the installer. " is trimmed to end at the period.
                            AppUpdater.state =
                                AppUpdater.State.Error(("Could not open the installer. " + (e.message ?: "")).trim(), ready.manifest)
                        }.getOrDefault(false)
                    }
                }
                // The dialog also appears after an installer launch failure, even when the
                // permission is already granted.
                if (!launched) showSourcesDialog = true
            }
            is AppUpdater.State.Error -> scope.launch { AppUpdater.check() }
            else -> scope.launch { AppUpdater.check() }
        }
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "SOFTWARE UPDATE",
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                color = MaterialTheme.colorScheme.primary,
            )
            // Top row: text column on the left, button on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(
                        "Version ${AppUpdater.getInstalledVersionName()}",
                        fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    )
                    Text(
                        statusText,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f),
                    )
                }
                Button(onClick = ::onClick, enabled = buttonEnabled) {
                    Text(buttonLabel)
                }
            }
            // Download progress under the row.
            if (state is AppUpdater.State.Downloading) {
                LinearProgressIndicator(
                    progress = { state.progress },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }

    if (showSourcesDialog) {
        AlertDialog(
            onDismissRequest = { showSourcesDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showSourcesDialog = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The "package:" URI opens the unknown-sources toggle for this app rather
                        // than the full list.
                        val uri = Uri.parse("package:" + AppUpdater.appContext.packageName)
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // A failed start is logged only. The dialog is already closed and nothing
                        // else changes.
                        runCatching { context.startActivity(intent) }
                            .onFailure { e -> Log.e("AppUpdater", "open install-permission settings failed", e) }
                    }
                }) { Text("Open settings") }
            },
            dismissButton = {
                TextButton(onClick = { showSourcesDialog = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Permission needed") },
            text  = { Text("Allow this app to install updates, then tap Install again.") },
        )
    }
}

/**
 * getInt and getString throw JSONException when versionCode or apkUrl is missing or of the wrong
 * type. The other fields fall back to defaults: "" for text, -1 for sizeBytes, 0 for
 * minVersionCode.
 */
fun parse(body: String): AppUpdater.Manifest = JSONObject(body).run {
    AppUpdater.Manifest(
        versionCode = getInt("versionCode"),
        versionName = optString("versionName", ""),
        apkUrl      = getString("apkUrl"),
        sha256      = optString("sha256", "").lowercase(Locale.ROOT),
        sizeBytes   = optLong("sizeBytes", -1L),
        minVersionCode = optInt("minVersionCode", 0),
        notes       = optString("notes", ""),
    )
}
