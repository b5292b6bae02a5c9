/*
 * Captures a label and a value and renders them through KeyValueRow when invoked.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.Composable

internal class KeyValueRowCall(
    private val label: String,
    private val value: String
) {
    @Composable
    operator fun invoke() {
        KeyValueRow(label, value)
    }
}
