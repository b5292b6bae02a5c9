/*
 * Renders one of three composable bodies of the settings screen, chosen by classId. Body 0 passes
 * a captured reason, error and two callbacks to LockedContent. Body 1 draws a full-size Surface in
 * the theme background colour, and its content is a new instance with classId 2 built from the
 * same model, scope and two states. Body 2 builds a centred box holding a scrollable column with a
 * title header, then reads the license state to show the locked content, the activation form or a
 * progress indicator. The four fields hold whatever the chosen constructor captured, and the casts
 * in invoke assume they match classId.
 */
package com.bravotix.cfd.ui.screen

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.activity.`OnBackPressedDispatcher$addCallback$1`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpKt
import com.bravotix.cfd.license.LicenseState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.reflect.KFunction
import kotlinx.coroutines.internal.ContextScope

// classId selects which of the captured composable bodies runs
class SettingsScreenLambda28 private constructor(val classId: Byte, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) :
    Function2<Any?, Any?, Any?> {
    /**
     * This constructor always sets classId to 0, so flags is ignored. The other four values are
     * stored in first to fourth in the order given.
     */
    constructor(reason: String, error: String?, onRecheck: Function0<*>, onDeactivate: Function0<*>, flags: Int) : this(0.toByte(), reason, error, onRecheck, onDeactivate)

    /**
     * classId comes from the last argument. A value of 1 selects the surface body, and any value
     * other than 0 and 1 reaches the else body. A value of 0 would make body 0 cast the model to
     * String.
     */
    constructor(model: CFDViewModel, scope: ContextScope, licenseState: State<*>, errorState: State<*>, classId: Byte) : this(classId, model, scope, licenseState, errorState)

        /**
         * Both bodies 1 and 2 require composerArg to be a ComposerImpl and changedArg to be an
         * Int. Body 0 never reads changedArg.
         */
        override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val reason = this.first as String
                val error = this.second as String?
                val onRecheck = this.third as Function0<*>
                val onDeactivate = this.fourth as Function0<*>
                val composer = composerArg as ComposerImpl
                // The incoming changed bits are not forwarded. A fixed value of 1 goes through
                // updateChangedFlags instead.
                SettingsScreenKt.LockedContent(reason, error, onRecheck, onDeactivate, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            1 -> {
                val model = this.first as CFDViewModel
                val scope = this.second as ContextScope
                val licenseState = this.third as State<*>
                val errorState = this.fourth as State<*>
                val composer = composerArg as ComposerImpl
                // If the low two bits of changed equal 2 and the composer reports it may skip, the
                // previous output is kept. For example, 6 and 3 gives 2, so the body skips, while
                // 7 and 3 gives 3, so it recomposes.
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The Surface fills the maximum size and takes its colour from the background
                    // of LocalColorScheme. The content lambda is remembered under a fixed key, so
                    // recomposition reuses the same wrapper around the classId 2 instance.
                    SurfaceKt.Surface_T9BRK9s(SizeKt.FillWholeMaxSize, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).background, 0L, 0.0f, 0.0f,
                        ThreadMap_jvmKt.rememberComposableLambda(1398420570,
                            SettingsScreenLambda28(model, scope, licenseState, errorState, 2.toByte()),
                            composer), composer, 12582918, 122)
                }
                return Unit
            }
            else -> {
                val model = this.first as CFDViewModel
                val scope = this.second as ContextScope
                val licenseState = this.third as State<*>
                val errorState = this.fourth as State<*>
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                // This constant 0 is passed as the changed value to every materializer call below.
                val changedFlags: Int = 0
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Centered box holding a scrollable column
                    val fillElement = SizeKt.FillWholeMaxSize
                    val alignment = Alignment.Companion.Center
                    // Every layout node below follows the same order. First it opens groups and
                    // computes a measure policy. Then it reads the compound key hash and the
                    // current locals. It creates the node when inserting, or reuses the existing
                    // one, and finally sets the policy, locals and key hash on that node.
                    composer.startReplaceableGroup(733328855)
                    val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Companion.Constructor
                    val boxContent = LayoutKt.modifierMaterializerOf(fillElement)
                    composer.startReusableNode()
                    // inserting is true only on the first composition at this position. Otherwise,
                    // the node already in place is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the stored value differs
                    // from the current hash, so an unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, boxContent, composer, changedFlags, 2058660585)
                    val companion = Modifier.Companion
                    // The column has its width capped at 560 dp and scrolls vertically with a
                    // remembered scroll state. It is padded 24 dp horizontally and 40 dp
                    // vertically.
                    val modifier = SpacerKt.padding_VpY3zN4(ImageKt.`verticalScroll$default`(SizeKt.`widthIn_VpY3zN4$default`(companion,
                        0.0f, 560.0f, 1), ImageKt.rememberScrollState(composer)), 24.0f, 40.0f)
                    val horizontal = Alignment.Companion.CenterHorizontally
                    // Children of the main column are placed 28 dp apart and centred horizontally.
                    val arrangement = Arrangement.SpacedAligned(28.0f)
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(arrangement, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnContent = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, columnContent, composer, changedFlags, 2058660585)
                    composer.startReplaceableGroup(-483455358)
                    // The header column stacks the title and subtitle from the top with no extra
                    // spacing, and also centres them horizontally.
                    val headerPolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val headerKeyHash = composer.compoundKeyHash
                    val headerLocals = composer.currentCompositionLocalScope()
                    val headerContent = LayoutKt.modifierMaterializerOf(companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, headerPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, headerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(headerKeyHash, composer, headerKeyHash, setKeyHash)
                    }
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, headerContent, composer, changedFlags, 2058660585)
                    val weight = FontWeight.Bold
                    val titleSize = DpKt.getSp(34)
                    val letterSpacing = DpKt.getSp(2)
                    val local = ColorSchemeKt.LocalColorScheme
                    // The title is bold 34 sp text with 2 sp letter spacing, coloured onSurface
                    // from the current colour scheme.
                    TextKt.Text__4IGK_g("Example CFD", null, (composer.consume(local) as ColorScheme).onSurface, titleSize,
                        weight, letterSpacing, null, 0L, 0, false, 0, 0, null, composer, 12782598, 0, 130898)
                    // A 6 dp gap separates the title from the subtitle.
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                    val subtitleSize = DpKt.getSp(15)
                    // The subtitle is 15 sp text in the onSurfaceVariant colour.
                    TextKt.Text__4IGK_g("Customer Facing Display", null,
                        (composer.consume(local) as ColorScheme).onSurfaceVariant, subtitleSize, null, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 3078, 0, 131058)
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    // licenseState.value is read during composition, so a change to it recomposes
                    // this body. The cast requires the state to hold a LicenseState.
                    val license = licenseState.value as LicenseState
                    val isLocked = license is LicenseState.Locked
                    val empty = Composer.Companion.Empty
                    // Each branch opens its own replace group with a different key. When the
                    // license state switches, the old branch's content is replaced rather than
                    // reused.
                    if (isLocked) {
                        composer.startReplaceGroup(-1974348439)
                        val reason = (license as LicenseState.Locked).reason
                        val error = errorState.value as String?
                        val recheckChanged = composer.changedInstance(model)
                        var recheck = composer.rememberedValue()
                        if (recheckChanged || recheck === empty) {
                            val callback = `OnBackPressedDispatcher$addCallback$1`(0,
                                model, CFDViewModel::class.java, "recheckLicense", "recheckLicense()V", 0, 2.toByte())
                            composer.updateRememberedValue(callback)
                            recheck = callback
                        }
                        val onRecheck = (recheck as KFunction<*>) as Function0<*>
                        // The deactivate callback is remembered the same way, bound to
                        // deactivateLicense. Each rememberedValue call reads the next slot, so the
                        // order of these remember steps must stay the same between compositions.
                        val deactivateChanged = composer.changedInstance(model)
                        var deactivate = composer.rememberedValue()
                        if (deactivateChanged || deactivate === empty) {
                            val callback = `OnBackPressedDispatcher$addCallback$1`(0,
                                model, CFDViewModel::class.java, "deactivateLicense", "deactivateLicense()V", 0,
                                3.toByte())
                            composer.updateRememberedValue(callback)
                            deactivate = callback
                        }
                        SettingsScreenKt.LockedContent(reason, error, onRecheck, (deactivate as KFunction<*>) as Function0<*>, composer,
                            0)
                        composer.end(false)
                    } else if (license is LicenseState.NotActivated) {
                        composer.startReplaceGroup(-1974337346)
                        val error = errorState.value as String?
                        val deviceName = model.deviceName.value as String?
                        val activateChanged = composer.changedInstance(scope) or composer.changedInstance(model)
                        var onActivate = composer.rememberedValue()
                        if (activateChanged || onActivate === empty) {
                            onActivate = SettingsScreenLambda12(scope, model, 1.toByte())
                            composer.updateRememberedValue(onActivate)
                        }
                        // The remembered value is cast to a three-argument function, which is the
                        // shape ActivationForm expects for onActivate.
                        SettingsScreenKt.ActivationForm(error, deviceName, onActivate as Function3<*, *, *, *>, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1974307983)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.end(false)
                    }
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    `BackEventCompat$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
                return Unit
            }
        }
    }
}
