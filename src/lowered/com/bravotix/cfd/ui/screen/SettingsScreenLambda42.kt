/*
 * Repeats the HelperText call with the captured text and error flag, setting the low bit of the
 * first changed value before it goes through updateChangedFlags.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.functions.Function2

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda42(
  private val `$s`: String?,
  private val `$isError`: Boolean,
  `$changed`: Int,
  `$changed1`: Int,
) : Function2<ComposerImpl, Int, Unit> {
  /**
   * Both flag values are kept as Byte, so only their low 8 bits are passed on. A value of 256
   * would come back as 0.
   */
  private val `$changed`: Byte = `$changed`.toByte()
  private val `$changed1`: Byte = `$changed1`.toByte()

  override fun invoke(p1: ComposerImpl, p2: Int) {
    HelperText(s = `$s`, isError = `$isError`, p1, AnchoredGroupPath.updateChangedFlags(`$changed`.toInt() or 1), `$changed1`.toInt())
  }
}
