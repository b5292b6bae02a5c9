/*
 * Draws the body of a settings card: a padded outer column holding a row, in which a squircle icon
 * sits beside a title and an optional description, with the caller's content added after that row.
 * Each of the three layouts follows the same steps: open groups, build a measure policy, create or
 * reuse a node, then set its measure policy, composition locals and key hash before its children
 * are emitted. Groups are closed in reverse order of opening, so adding or removing an element
 * means keeping every start matched by an end.
 */
package com.bravotix.cfd.ui.screen

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding_3ABfNKs
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.functions.Function2

@Suppress("FunctionName", "ParameterName", "PrivatePropertyName", "PropertyName", "UNUSED_PARAMETER")
class SettingsScreenLambda35(
  private val content: ComposableLambdaImpl,
  private val icon: ImageVector,
  private val color: Long,
  private val title: String,
  private val description: String?,
) : Function2<ComposerImpl, Int, Unit> {
  override fun invoke(p1: ComposerImpl, p2: Int) {
    // When the low two bits of p2 equal 2 and the composer allows skipping, the whole body is
    // skipped and the previous output stays on screen.
    if ((p2 and 3) == 2 && p1.skipping) {
      p1.skipToGroupEnd()
    } else {
      // Outer column of the card
      val columnModifier = padding_3ABfNKs(20.0f)
      val columnArrangement = Arrangement.SpacedAligned(14.0f)
      p1.startReplaceableGroup(-483455358)
      val start = Alignment.Start
      val columnPolicy = columnMeasurePolicy(columnArrangement, start, p1)
      p1.startReplaceableGroup(-1323940314)
      val columnKeyHash = p1.compoundKeyHash
      val columnLocals = p1.currentCompositionLocalScope()
      val nodeConstructor = ComposeUiNode.Constructor
      val columnContent = modifierMaterializerOf(columnModifier)
      p1.startReusableNode()
      // A node is created only while inserting. On recomposition the existing node is reused,
      // which is why the setters below run on both paths.
      if (p1.inserting) {
        p1.createNode(nodeConstructor)
      } else {
        p1.useNode()
      }
      val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
      AnchoredGroupPath.set_impl(p1, columnPolicy, setMeasurePolicy)
      val setLocals = ComposeUiNode.SetResolvedCompositionLocals
      AnchoredGroupPath.set_impl(p1, columnLocals, setLocals)
      val setKeyHash = ComposeUiNode.SetCompositeKeyHash
      // The key hash step runs only while inserting or when the remembered value no longer
      // matches, so an unchanged hash is not written again.
      if (p1.inserting || p1.rememberedValue() != columnKeyHash) {
        `BackEventCompat$$ExternalSyntheticOutline0`.m(columnKeyHash, p1, columnKeyHash, setKeyHash)
      }
      `BackEventCompat$$ExternalSyntheticOutline0`.m(p1, columnContent, p1, 0, 2058660585)

      // Row with the icon and the texts
      val centerVertically = Alignment.CenterVertically
      // Row children sit 12 units apart and are centred vertically, which lines up the icon with
      // the middle of the text block.
      val rowArrangement = Arrangement.SpacedAligned(12.0f)
      p1.startReplaceableGroup(693286680)
      val rowPolicy = rowMeasurePolicy(rowArrangement, centerVertically, p1)
      p1.startReplaceableGroup(-1323940314)
      val rowKeyHash = p1.compoundKeyHash
      val rowLocals = p1.currentCompositionLocalScope()
      // The row and the inner text column both use the plain Modifier, so neither adds padding of
      // its own.
      val plainModifier = Modifier
      val rowContent = modifierMaterializerOf(plainModifier)
      p1.startReusableNode()
      if (p1.inserting) {
        p1.createNode(nodeConstructor)
      } else {
        p1.useNode()
      }
      AnchoredGroupPath.set_impl(p1, rowPolicy, setMeasurePolicy)
      AnchoredGroupPath.set_impl(p1, rowLocals, setLocals)
      if (p1.inserting || p1.rememberedValue() != rowKeyHash) {
        `BackEventCompat$$ExternalSyntheticOutline0`.m(rowKeyHash, p1, rowKeyHash, setKeyHash)
      }
      `BackEventCompat$$ExternalSyntheticOutline0`.m(p1, rowContent, p1, 0, 2058660585)
      // The icon is the first child of the row, so it is placed to the left of the title and
      // description.
      SquircleIcon(icon, color, 0, 0, p1, 0)

      // Column with the title and the optional description
      val textArrangement = Arrangement.SpacedAligned(1.0f)
      p1.startReplaceableGroup(-483455358)
      val textPolicy = columnMeasurePolicy(textArrangement, start, p1)
      p1.startReplaceableGroup(-1323940314)
      val textKeyHash = p1.compoundKeyHash
      val textLocals = p1.currentCompositionLocalScope()
      val textContent = modifierMaterializerOf(plainModifier)
      p1.startReusableNode()
      if (p1.inserting) {
        p1.createNode(nodeConstructor)
      } else {
        p1.useNode()
      }
      AnchoredGroupPath.set_impl(p1, textPolicy, setMeasurePolicy)
      AnchoredGroupPath.set_impl(p1, textLocals, setLocals)
      if (p1.inserting || p1.rememberedValue() != textKeyHash) {
        `BackEventCompat$$ExternalSyntheticOutline0`.m(textKeyHash, p1, textKeyHash, setKeyHash)
      }
      `BackEventCompat$$ExternalSyntheticOutline0`.m(p1, textContent, p1, 0, 2058660585)
      val titleMedium = (p1.consume(LocalTypography) as Typography).titleMedium
      val weight = FontWeight.SemiBold
      val onSurface = (p1.consume(LocalColorScheme) as ColorScheme).onSurface
      // The title uses titleMedium in SemiBold weight with the onSurface colour from the current
      // theme.
      Text__4IGK_g(title, null, onSurface, 0L, weight, 0L, null, 0L, 0, false, 0, 0, titleMedium, p1, 196608, 0, 65498)
      // Each branch opens a replace group with its own key and closes it, so a switch between a
      // null and a non-null description replaces the group instead of reusing slots from the other
      // branch.
      if (description == null) {
        p1.startReplaceGroup(-124049559)
        p1.end(false)
      } else {
        p1.startReplaceGroup(-124049558)
        val bodySmall = (p1.consume(LocalTypography) as Typography).bodySmall
        // The description uses bodySmall with onSurfaceVariant, unlike the title's onSurface.
        Text__4IGK_g(description, null, (p1.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, p1, 0, 0, 65530)
        p1.end(false)
      }
      `BackEventCompat$$ExternalSyntheticOutline0`.m(p1, false, true, false, false)
      `BackEventCompat$$ExternalSyntheticOutline0`.m(p1, false, true, false, false)
      // The caller's content receives ColumnScopeInstance as its scope and is emitted after the
      // icon row.
      content.invoke(ColumnScopeInstance, p1, 6)
      // These four ends close the groups opened for the outer column, innermost first, matching
      // the starts near the top.
      p1.end(false)
      p1.end(true)
      p1.end(false)
      p1.end(false)
    }
  }
}
