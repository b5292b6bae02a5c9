/*
 * Composes the activate button's content: a small spinner while busy, otherwise the text Activate.
 */
package com.bravotix.cfd.update

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The activate button's label: a spinner while [busy]. */
class ActivateButtonLabel(private val busy: State<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading busy.value here makes the label recompose when the flag flips. The spinner takes
        // the surrounding content colour, so it matches the text it replaces.
        if (busy.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
        else Text("Activate")
    }
}
