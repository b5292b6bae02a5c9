/*
 * Builds the settings dialog, the licence gate, and the panes and cards they show. The dialog
 * keeps the selected section in remembered state and passes it, with the settings flows, to
 * SettingsScaffold. The gate picks the locked view, the activation form or a spinner from the
 * licence state. licensePaneAction saves the trimmed device name, asks the model to activate,
 * turns a failure into a message and hands null or that message to the caller's callback. The
 * smaller composables share one look: pane headers, SettingsCard with a SquircleIcon, and
 * label–value rows.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SettingsBrightness
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravotix.cfd.license.LicenseError
import com.bravotix.cfd.license.LicenseException
import com.bravotix.cfd.license.LicenseInfo
import com.bravotix.cfd.license.LicenseState
import com.bravotix.cfd.ui.theme.Appearance
import com.bravotix.cfd.ui.theme.SettingsTheme
import com.bravotix.cfd.ui.theme.ThemeLambdas
import com.bravotix.cfd.update.AppUpdateCard
import com.bravotix.cfd.update.AppUpdater
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/** Characters a license key may hold; the key field drops every other one. */
const val KEY_ALLOWED = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

val AccentDevice = Color(0xFF0A84FF)

/** Groups a key in fours: ABCD1234EFGH5678 -> ABCD-1234-EFGH-5678. */
fun formatKey(key: String): String = key.chunked(4).joinToString("-")

/** The sections of the settings dialog, in sidebar order. */
enum class SettingsSection(val title: String, val icon: ImageVector) {
    General("General", Icons.Filled.Settings),
    Device("Device", Icons.Filled.Tablet),
    Licensing("Licensing", Icons.Filled.Key),
    About("About", Icons.Filled.Info),
}

/**
 * Saves the device name and activates [key]; [onResult] gets null on success or the message to show.
 * [reconnect] also starts the POS listener, for an activation made from the already open display.
 */
suspend fun licensePaneAction(
    model: CFDViewModel,
    deviceName: String,
    key: String,
    onResult: (String?) -> Unit,
    reconnect: Boolean,
) {
    // A blank name leaves the stored one as it is; any other name is trimmed first, so "  Till 2 "
    // is saved as "Till 2".
    if (deviceName.isNotBlank()) model.updateDeviceName(deviceName.trim())
    // A LicenseException carries the text to show; any other exception is reported with the
    // NETWORK message.
    val message = try {
        model.activate(key)
        null
    } catch (e: LicenseException) {
        e.message
    } catch (e: Exception) {
        LicenseError.NETWORK.message
    }
    // The listener starts only after a successful activation, and only when reconnect asks for it.
    if (message == null && reconnect) model.connect()
    onResult(message)
}

/** The settings dialog's content: top bar and sidebar with the selected section's pane. */
@Composable
fun SettingsScreen(model: CFDViewModel, onDismiss: () -> Unit) {
    // Collected with the lifecycle, so the flows are read only while the screen is at least
    // started.
    val appearance = model.appearance.collectAsStateWithLifecycle()
    val deviceName = model.deviceName.collectAsStateWithLifecycle()
    val deviceId = model.deviceId.collectAsStateWithLifecycle()
    // The selection survives recomposition and starts at General each time the dialog enters
    // composition.
    val selected = remember { mutableStateOf(SettingsSection.General) }
    SettingsTheme(appearance = appearance.value) {
        // A blank device name routes Close to the Device section instead of closing.
        SettingsScaffold(deviceName.value.isBlank(), onDismiss, selected, model, appearance, deviceName, deviceId)()
    }
}

/** The license gate: header, then the locked view, the activation form or a spinner. */
@Composable
fun SettingsScreen(model: CFDViewModel, scope: CoroutineScope, licenseState: LicenseState, deviceId: String) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.widthIn(max = 560.dp).verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.spacedBy(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Example CFD", color = MaterialTheme.colorScheme.onSurface, fontSize = 34.sp,
                        fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                    Spacer(modifier = Modifier.height(6.dp))
                    Text("Customer Facing Display", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 15.sp)
                }
                // Locked shows its reason with Recheck and Deactivate, NotActivated shows the
                // form, and every other state shows a spinner.
                when (licenseState) {
                    is LicenseState.Locked ->
                        LockedContent(licenseState.reason, deviceId, model::recheckLicense, model::deactivateLicense)
                    is LicenseState.NotActivated ->
                        ActivationForm(deviceId, model.deviceName.value, ActivateLicenseAction(scope, model, 1))
                    else -> CircularProgressIndicator()
                }
            }
        }
    }
}

@Composable
fun ActivationForm(deviceId: String, deviceName: String, onActivate: (String, String, (String?) -> Unit) -> Unit) {
    // Remembered so typing survives recomposition; the name starts from the passed device name,
    // and later changes to that parameter do not reset it.
    val key = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val name = remember { mutableStateOf(deviceName) }
    val busy = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // The second argument is true only for a key of exactly 16 characters and a non-blank
        // name: ABCD1234EFGH5678 with name Till 2 gives true, and formatKey would group that key
        // as ABCD-1234-EFGH-5678; a key of 15 characters or a blank name gives false.
        ActivationFormFields(deviceId, key.value.length == 16 && name.value.isNotBlank(), onActivate, key, error, name, busy)(this)
    }
}

@Composable
fun LockedContent(reason: String, deviceId: String, onRecheck: () -> Unit, onDeactivate: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(reason, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = onDeactivate) { Text("Deactivate") }
            Button(onClick = onRecheck) { Text("Recheck") }
        }
        DeviceIdInline(deviceId)
    }
}

@Composable
fun SidebarRow(section: SettingsSection, isSelected: Boolean, onClick: () -> Unit) {
    // clip comes before background so the highlight gets rounded corners, and clickable comes
    // before padding so the padded area also takes taps.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(section.icon, contentDescription = null)
        Text(section.title, fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
    }
}

@Composable
fun PaneScaffold(title: String, subtitle: String, content: @Composable () -> Unit) {
    // Scrolling is applied before padding, so the 28 dp margin scrolls with the content instead of
    // framing it.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(28.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Column {
            Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
            Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        content()
    }
}

/** A card with an icon, a title, an optional description and the caller's content below them. */
@Composable
fun SettingsCard(
    title: String,
    icon: ImageVector,
    color: Color,
    description: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Zero for both sizes gives the default 10 dp corners and a shadow depth of 0.
                SquircleIcon(icon, color, 0, 0)
                Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface)
                    if (description != null) {
                        Text(description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            content()
        }
    }
}

/** [icon] in white on a rounded square of [tint]; [cornerRadius] and [depth] in dp, 0 for the defaults. */
@Composable
fun SquircleIcon(icon: ImageVector, tint: Color, cornerRadius: Int, depth: Int) {
    // A radius of 0 or less falls back to 10 dp, while 14 gives 14 dp.
    val shape = RoundedCornerShape(if (cornerRadius > 0) cornerRadius.dp else 10.dp)
    // The shadow uses the same shape as the background so it follows the rounded corners; a depth
    // of 0 leaves the tile flat.
    Box(modifier = Modifier.size(36.dp).shadow(depth.dp, shape).background(tint, shape), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
    }
}

@Composable
fun HelperText(text: String?, isError: Boolean = false) {
    // null draws nothing, so callers can pass an optional message straight in.
    if (text == null) return
    Text(text, style = MaterialTheme.typography.bodySmall,
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun KeyValueRow(label: String, value: String) {
    // SpaceBetween pins the label to the start of the row and the value to its end.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun DeviceIdInline(deviceId: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Device ID", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // A blank id shows a dash instead of empty text.
        Text(deviceId.ifBlank { "–" }, style = MaterialTheme.typography.labelMedium, fontFamily = FontFamily.Monospace)
    }
}

@Composable
fun GeneralPreferencesPane(appearance: Appearance, onAppearanceChange: (Appearance) -> Unit) {
    PaneScaffoldCall("General", "How the settings screens look.") {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // One card per Appearance entry, each given equal width by weight(1f); the one that
            // matches the current value is drawn as selected.
            Appearance.entries.forEach { option ->
                AppearanceCard(option, option == appearance, { onAppearanceChange(option) }, Modifier.weight(1f))
            }
        }
    }()
}

@Composable
fun AppearanceCard(appearance: Appearance, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The when is an expression over all three Appearance values, so a new value will not compile
    // until it gets a label and an icon here.
    val (label, icon) = when (appearance) {
        Appearance.SYSTEM -> "System" to Icons.Filled.SettingsBrightness
        Appearance.LIGHT -> "Light" to Icons.Filled.LightMode
        Appearance.DARK -> "Dark" to Icons.Filled.DarkMode
    }
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(vertical = 8.dp)) {
            Icon(icon, contentDescription = null)
            Text(label, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        }
    }
}

@Composable
fun DeviceSettingsPane(deviceName: String, deviceId: String, onDeviceNameCommit: (String) -> Unit) {
    // The field is seeded once from deviceName; later changes to the parameter do not reset what
    // has been typed.
    val value = remember { mutableStateOf(deviceName) }
    PaneScaffoldCall("Device", "How this display is known on the network.") {
        Column {
            // The third argument is true while the typed name is blank.
            DeviceInformationCard(value, onDeviceNameCommit, value.value.isBlank(), deviceId, 0).invoke(this)
        }
    }()
}

@Composable
fun LicensePane(model: CFDViewModel) {
    val state by model.licenseState.collectAsStateWithLifecycle()
    val deviceId by model.deviceId.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    var confirm by remember { mutableStateOf(false) }
    var activating by remember { mutableStateOf(false) }
    val current = state
    // Details come only from a valid or grace-period state; any other state gives null, and the
    // pane offers activation instead.
    val info = (current as? LicenseState.Valid)?.info ?: (current as? LicenseState.GracePeriod)?.info
    PaneScaffoldCall("Licensing", "The license that this display holds.") {
        if (info != null) {
            // A grace period with daysLeft 3 reads "Offline, 3 days left"; a valid licence reads
            // "Active".
            val status = if (current is LicenseState.GracePeriod) "Offline, ${current.daysLeft} days left" else "Active"
            ActivatedContentCall(info, status, deviceId) { confirm = true }()
        } else if (activating) {
            ActivationForm(deviceId, model.deviceName.value, ActivateLicenseAction(scope, model, 0))
        } else {
            Column { SetupChoiceButtons(deviceId, { activating = true }, model::connect).invoke(this) }
        }
    }()
    // Deactivation needs confirming: the confirm button closes the dialog and then deactivates,
    // while dismissing it or pressing Cancel only closes it.
    if (confirm) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            title = { ThemeLambdas(6).invoke(null, null) },
            text = { ThemeLambdas(7).invoke(null, null) },
            confirmButton = {
                TextButton(onClick = {
                    confirm = false
                    model.deactivateLicense()
                }) { Text("Deactivate", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("Cancel") } },
        )
    }
}

/** The held license's details, and Deactivate ([onClick]). */
@Composable
fun ActivatedContent(info: LicenseInfo, primaryText: String, secondaryText: String, onClick: () -> Unit) {
    // The card's description is the tenant name, or the tenant id when no name is set.
    SettingsCard("License", Icons.Filled.VerifiedUser, Color(0xFF34C759), info.tenantName ?: info.tenantId) {
        KeyValueRowCall("Status", primaryText)()
        KeyValueRowCall("License Key", info.keyCode)()
        // A missing expiry reads "Never"; otherwise the date is formatted in the default locale's
        // date style.
        KeyValueRowCall("Expires", info.expiresAtMillis?.let { DateFormat.getDateInstance().format(Date(it)) } ?: "Never")()
        KeyValueRowCall("Device ID", secondaryText)()
        OutlinedButton(onClick = onClick, shape = RoundedCornerShape(12.dp)) {
            Text("Deactivate", color = MaterialTheme.colorScheme.error)
        }
    }
}

@Composable
fun AboutPane() {
    PaneScaffoldCall("About", "Version and software updates.") {
        // The version row reads AppUpdater's installed version name on each composition, with the
        // update card below it.
        KeyValueRow("Version", AppUpdater.getInstalledVersionName())
        AppUpdateCard()
    }()
}
