/*
 * Dispatches on classId to one of two kinds of work. Cases 0, 2, 3 and 4 re-run a composable with
 * the two captured values. Case 1 and the default draw a text button whose click handler is
 * remembered in the composer. Both constructors fill the same three fields; the second one takes a
 * MutableState as the second value and has no changed argument. Only the button cases read p2, as
 * an int flags value that can make them skip their body.
 */
package com.bravotix.cfd.ui.screen

import android.content.Context
import androidx.compose.material3.CardKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.ui.theme.Appearance
import com.bravotix.cfd.ui.theme.SettingsThemeKt
import com.bravotix.cfd.update.AppUpdateCardKt
import com.bravotix.cfd.update.AppUpdateCardKtExternalSyntheticLambda8

/** Composable restarts and dialog buttons over two captured values; [classId] selects the body. */
class CFDScreenKtExternalSyntheticLambda6 : Function2<Any?, Any?, Any?> {
    /**
     * Set at construction. Invoke casts first and second to the types its branch expects, so a
     * value of the wrong type throws ClassCastException instead of being ignored.
     */
    @JvmField val classId: Byte
    @JvmField val first: Any?
    @JvmField val second: Any?

    constructor(classId: Byte, changed: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val order = first as OCPOSCFDOrder
                val modifier = second as Modifier
                val composer = p1 as ComposerImpl
                CFDScreenKt.OrderList(order, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
            }
            1 -> {
                val function = first as Function0<*>
                val state = second as MutableState<*>
                val composer = p1 as ComposerImpl
                // When the low two bits of p2 equal 2 and the composer reports skipping, nothing
                // is drawn and the group is skipped. For example, p2 = 6 has low bits 2, so a
                // skipping composer takes this path.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click lambda is rebuilt only when the captured function differs from the
                    // one seen last time or nothing has been remembered yet. Otherwise the stored
                    // lambda is reused across recompositions, and the button gets the same
                    // instance.
                    val changed = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = AppUpdateCardKtExternalSyntheticLambda8(function, state, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, null, null, null,
                        CFDScreenKt.`_lambda$_1967060130`, composer, 805306368
                    )
                }
            }
            2 -> {
                val model = first as CFDViewModel
                val function = second as Function0<*>
                val composer = p1 as ComposerImpl
                SettingsScreenKt.SettingsScreen(model, function, composer, AnchoredGroupPath.updateChangedFlags(49))
            }
            3 -> {
                val appearance = first as Appearance
                val function = second as Function1<*, *>
                val composer = p1 as ComposerImpl
                SettingsScreenKt.GeneralPreferencesPane(
                    appearance, function, composer,
                    AnchoredGroupPath.updateChangedFlags(1)
                )
            }
            4 -> {
                val appearance = first as Appearance
                val content = second as ComposableLambdaImpl
                val composer = p1 as ComposerImpl
                SettingsThemeKt.SettingsTheme(appearance, content, composer, AnchoredGroupPath.updateChangedFlags(49))
            }
            else -> {
                val context = first as Context
                val state = second as MutableState<*>
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This follows the same remember pattern as case 1, but it is keyed on the
                    // Context instance through changedInstance, and it builds the click lambda
                    // with selector 0 instead of 2.
                    val changedInstance = composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === Composer.Empty) {
                        onClick = AppUpdateCardKtExternalSyntheticLambda8(context, state, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, null, null, null,
                        AppUpdateCardKt.`_lambda$_777512368`, composer, 805306368
                    )
                }
            }
        }
        return Unit
    }

    /**
     * Used where the second value is a state object. Either constructor leads to the same invoke
     * behaviour, since invoke reads only the three fields.
     */
    constructor(first: Any?, state: MutableState<*>, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = state
    }
}
