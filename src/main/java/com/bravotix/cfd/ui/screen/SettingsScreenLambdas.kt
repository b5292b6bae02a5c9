/*
 * Packs three one-argument callbacks into one Function1 chosen by classId, each taking an untyped
 * input that its branch casts.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

internal class SettingsScreenLambdas(
    private val primary: Any?,
    private val secondary: Any?,
    private val classId: Byte
) : Function1<Any?, Any?> {

    /**
     * Puts messageState first and keyState second to match the casts in the default branch.
     */
    constructor(keyState: MutableState<String>, messageState: MutableState<String?>) :
        this(messageState, keyState, 2.toByte())

    override fun invoke(input: Any?): Any? {
        when (classId.toInt()) {
            // Stores the raw text in the state but sends the trimmed text to onValueChange.
            0 -> {
                val onValueChange = primary as (String) -> Unit
                val state = secondary as MutableState<String>
                val text = input as String
                state.value = text
                onValueChange(text.trim())
                return Unit
            }
            // Serves as a DisposableEffect body: it attaches a ConnectionLifecycleObserver for the
            // model and returns the dispose handle that detaches it again.
            1 -> {
                val owner = primary as LifecycleOwner
                val model = secondary as CFDViewModel
                val observer = ConnectionLifecycleObserver(model)
                owner.lifecycle.addObserver(observer)
                return (input as DisposableEffectScope).onDispose {
                    owner.lifecycle.removeObserver(observer)
                }
            }
            else -> {
                val keyState = secondary as MutableState<String>
                val messageState = primary as MutableState<String?>
                // Keep only allowed characters, upper-cased, at most 16 of them.
                val upper = (input as String).uppercase(Locale.ROOT)
                val filtered = StringBuilder()
                for (c in upper) {
                    if (KEY_ALLOWED.contains(c)) {
                        filtered.append(c)
                    }
                }
                val sanitized = filtered.toString()
                // minOf handles short input: a 10-character result stays whole, while a
                // 20-character one keeps only its first 16.
                val end = minOf(16, sanitized.length)
                keyState.value = sanitized.substring(0, end)
                // Any edit clears the message.
                messageState.value = null
                return Unit
            }
        }
    }
}
