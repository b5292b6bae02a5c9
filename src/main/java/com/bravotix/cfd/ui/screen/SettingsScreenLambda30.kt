package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ScaffoldKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// classId 0 wraps the screen in a Surface, classId 1 lays out the Scaffold inside it
class SettingsScreenLambda30(val flag: Boolean, val onAction: Function0<*>, val sharedState: MutableState<*>, val model: CFDViewModel, val jobState: MutableState<*>, val progressState: MutableState<*>, val busyState: State<*>, val classId: Byte) :
    Function2<Any?, Any?, Any?> {

        /**
         * classId 0 is the Surface wrapper; every other value renders the Scaffold body.
         */
        override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // Skips only when the low two bits report unchanged parameters and the composer
                // allows skipping.
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SurfaceKt.Surface_T9BRK9s(SizeKt.FillWholeMaxSize, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).background, 0L, 0.0f, 0.0f,
                        ThreadMap_jvmKt.rememberComposableLambda(1273190820,
                            SettingsScreenLambda30(this.flag, this.onAction, this.sharedState, this.model, this.jobState, this.progressState, this.busyState,
                                1.toByte()), composer), composer, 12582918, 122)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The Scaffold uses the same background colour as the enclosing Surface so no
                    // seam shows.
                    val background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).background
                    val state = this.sharedState
                    // The top bar gets the flag, action and shared state; the body gets the shared
                    // state plus model, job, progress and busy states.
                    ScaffoldKt.Scaffold_TvnljyQ(null,
                        ThreadMap_jvmKt.rememberComposableLambda(492343912,
                            SettingsScreenLambda7(this.flag, this.onAction, state, 1.toByte()), composer),
                        null, null, null, 0, background, 0L, null,
                        ThreadMap_jvmKt.rememberComposableLambda(672437299,
                            SettingsScreenLambda44(state, this.model, this.jobState, this.progressState, this.busyState), composer), composer,
                        805306416)
                }
                return Unit
            }
        }
    }
}
