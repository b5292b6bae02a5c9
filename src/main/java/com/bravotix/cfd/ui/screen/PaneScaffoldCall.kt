/*
 * Captures a title, a subtitle and composable content, then renders them with PaneScaffold when
 * invoked.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.Composable

internal class PaneScaffoldCall(
    private val title: String,
    private val subtitle: String,
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        PaneScaffold(this.title, this.subtitle, this.content)
    }
}
