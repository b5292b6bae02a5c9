/*
 * Each time the three-argument callback is invoked, it launches licensePaneAction in a new
 * coroutine on the given scope.
 */
package com.bravotix.cfd.ui.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActivateLicenseAction( private val scope: CoroutineScope,
    private val model: CFDViewModel,
    private val classId: Byte
) : Function3<String, String, (String?) -> Unit, Unit> {
    override fun invoke(first: String, second: String, onResult: (String?) -> Unit) {
        when (classId.toInt()) {
            // classId 0 passes true and any other value passes false; second is passed before
            // first.
            0 -> scope.launch { licensePaneAction(model, second, first, onResult, true) }
            else -> scope.launch { licensePaneAction(model, second, first, onResult, false) }
        }
    }
}
