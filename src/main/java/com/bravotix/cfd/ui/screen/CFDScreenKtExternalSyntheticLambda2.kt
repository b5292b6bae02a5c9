package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier

/** Content of the settings dialog; [classId] selects the surface or the screen inside it. */
class CFDScreenKtExternalSyntheticLambda2(
    @JvmField val model: CFDViewModel,
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p1 as ComposerImpl
                // Low two bits equal to 2 mean no parameter changed; with skipping allowed the
                // whole body is skipped.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Rounded surface taking most of the window, capped in width
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
                    // Reads the theme's background through the composition local, so the surface
                    // follows the active color scheme.
                    val background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).background
                    // Width is 85% of the window capped at 840 dp, height 90% with no extra cap;
                    // the content is the same class with selector 1, rendering the settings
                    // screen.
                    SurfaceKt.Surface_T9BRK9s(
                        SizeKt.`heightIn_VpY3zN4$default`(
                            SizeKt.`widthIn_VpY3zN4$default`(
                                SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(Modifier.Companion, 0.85f), 0.9f),
                                0.0f, 840.0f, 1
                            ),
                            0.0f, 1
                        ),
                        shape, background, 0L, 0.0f, 8.0f,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1571823726,
                            CFDScreenKtExternalSyntheticLambda2(model, state, 1),
                            composer
                        ),
                        composer, 12779526, 88
                    )
                }
            }
            else -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The dismiss callback is remembered once per slot so recompositions reuse one
                    // instance; it writes false into the captured state, closing the dialog.
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === Composer.Empty) {
                        onDismiss = CFDScreenKtExternalSyntheticLambda0(state, 1)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The 48 flag marks the dismiss argument as static, which holds because it is
                    // remembered and never rebuilt.
                    SettingsScreenKt.SettingsScreen(model, onDismiss as Function0<*>, composer, 48)
                }
            }
        }
        return Unit
    }
}
