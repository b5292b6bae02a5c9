package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import com.bravotix.cfd.update.AppUpdateCardLambda6
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Column content of the activation form: license key field, device name field, helper texts, error
 * line and activate button.
 */
class SettingsScreenLambda32(val deviceId: String, val enabled: Boolean, val onActivate: Function3<*, *, *, *>, val licenseKeyState: MutableState<*>, val errorState: MutableState<*>, val deviceNameState: MutableState<*>, val busyState: MutableState<*>) :
    Function3<Any?, Any?, Any?, Any?> {

        override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scopeArg as ColumnScopeInstance
        val composer = composerArg as ComposerImpl
        val changed = changedArg as Int
        // For a scoped lambda the mask is 0x11; 16 means unchanged, so the body may be skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val keyState = this.licenseKeyState
            val key = keyState.value as String?
            val options = KeyboardOptions(24)
            val errorState = this.errorState
            // The key field shows its error styling whenever an error message is present.
            val hasError = (errorState.value as String?) != null
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
            val companion = Modifier.Companion
            val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
            var onKeyChange = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            // Remembered without a key check, so the key handler is created once and keeps the
            // first captured key and error states.
            if (onKeyChange === empty) {
                onKeyChange = SettingsScreenLambda15(keyState, errorState)
                composer.updateRememberedValue(onKeyChange)
            }
            CardKt.OutlinedTextField(key, onKeyChange as Function1<*, *>, modifier, false, null, CFDScreenKt.`_lambda$_1017577512`, hasError,
                KeyVisualTransformation, options, null, true, 0, 0, null, shape, null, composer, 1573296,
                12804096, 6102968)
            val nameState = this.deviceNameState
            val name = nameState.value as String?
            val nameShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
            val nameModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            // Remembered slots are read in call order; the name handler must keep its place after
            // the key handler.
            var onNameChange = composer.rememberedValue()
            if (onNameChange === empty) {
                onNameChange = `AbstractMap$$ExternalSyntheticLambda0`(nameState, 2.toByte())
                composer.updateRememberedValue(onNameChange)
            }
            CardKt.OutlinedTextField(name, onNameChange as Function1<*, *>, nameModifier, false, null, CFDScreenKt.`_lambda$_591493567`,
                false, null, null, null, true, 0, 0, null, nameShape, null, composer, 1573296, 12582912, 6160312)
            var buttonEnabled = false
            SettingsScreenKt.HelperText("Names this device in the admin console and to other devices in the store",
                false, composer, 6, 2)
            SettingsScreenKt.DeviceIdInline(this.deviceId, composer, 0)
            val error = errorState.value as String?
            if (error == null) {
                // Distinct group keys for the no-error and error cases keep slot layout stable
                // when the message appears or clears.
                composer.startReplaceGroup(678523147)
                composer.end(false)
            } else {
                composer.startReplaceGroup(678523148)
                SettingsScreenKt.HelperText(error, true, composer, 48, 0)
                composer.end(false)
            }
            val canActivate = this.enabled
            val busy = this.busyState
            // The button is enabled only when activation is allowed and no request is in progress;
            // a busy state disables repeated taps.
            if (canActivate && !(busy.value as Boolean)) {
                buttonEnabled = true
            }
            val buttonShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
            val buttonModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            val activate = this.onActivate
            // Only onActivate is checked for changes; the captured states are assumed to be stable
            // instances.
            val activateChanged = composer.changed(activate)
            var onClick = composer.rememberedValue()
            if (activateChanged || onClick === empty) {
                onClick = SettingsScreenLambda39(activate, busy, errorState, keyState, nameState)
                composer.updateRememberedValue(onClick)
            }
            CardKt.Button(onClick as Function0<*>, buttonModifier, buttonEnabled, buttonShape, null, null, null, null, null,
                ThreadMap_jvmKt.rememberComposableLambda(-596473278,
                    AppUpdateCardLambda6(busy, 3.toByte()), composer), composer, 805306416, 496)
        }
        return Unit
    }
}
