/*
 * Holds one of two actions chosen by kind: kind 0 draws DeviceIdInline for the captured id string,
 * and kind 1 turns a (downloaded, total) byte pair into a Downloading state for the captured
 * manifest.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.bravotix.cfd.update.AppUpdater
import kotlin.jvm.functions.Function2

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda34 private constructor(
  private val kind: Byte,
  private val captured: Any?,
) : Function2<Any?, Any?, Unit> {
  constructor(manifest: AppUpdater.Manifest) : this(1, manifest)

  /**
   * The changed argument is not stored, so the call at kind 0 always passes flags built from the
   * constant 1.
   */
  constructor(id: String, changed: Int) : this(0, id)

  override fun invoke(p1: Any?, p2: Any?) {
    when (kind.toInt()) {
      0 -> DeviceIdInline(captured as String, p1 as ComposerImpl, AnchoredGroupPath.updateChangedFlags(1))
      else -> {
        // Download progress: (bytes downloaded, total bytes)
        val manifest = captured as AppUpdater.Manifest
        val downloaded = p1 as Long
        var total = p2 as Long
        // Fall back to the manifest size when the total is unknown
        if (total <= 0L) total = manifest.sizeBytes
        // For example, 512 of 2048 bytes gives 0.25. A total that is still zero or below after the
        // fallback gives 0 instead of dividing by zero.
        val fraction = if (total <= 0L) 0.0f else downloaded.toFloat() / total
        // The clamp keeps the fraction within 0 to 1 even if downloaded exceeds total.
        AppUpdater.setState(AppUpdater.State.Downloading(manifest, fraction.coerceIn(0.0f, 1.0f)))
      }
    }
  }
}
