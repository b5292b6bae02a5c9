/*
 * Repeats the SettingsCard call with the captured arguments. The low bit of the first changed
 * value is forced on before it goes through updateChangedFlags. The second value is kept as a Byte
 * and widened back to Int.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.functions.Function2

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda36(
  private val `$title`: String,
  private val `$icon`: ImageVector,
  private val `$color`: Long,
  private val `$description`: String?,
  private val `$content`: ComposableLambdaImpl,
  private val `$changed`: Int,
  `$changed1`: Int,
) : Function2<ComposerImpl, Int, Unit> {
  /**
   * Only the low 8 bits survive this conversion. For example, 300 is stored as 44.
   */
  private val `$changed1`: Byte = `$changed1`.toByte()

  override fun invoke(p1: ComposerImpl, p2: Int) {
    SettingsCard(title = `$title`, icon = `$icon`, color = `$color`, description = `$description`, content = `$content`, p1, AnchoredGroupPath.updateChangedFlags(`$changed` or 1), `$changed1`.toInt())
  }
}
