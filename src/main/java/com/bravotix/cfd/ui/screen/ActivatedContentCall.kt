/*
 * Holds the arguments for ActivatedContent and renders ActivatedContent with them when invoked
 * from a composable context.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.Composable
import com.bravotix.cfd.license.LicenseInfo

internal class ActivatedContentCall(
    private val info: LicenseInfo,
    private val primaryText: String,
    private val secondaryText: String,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ActivatedContent(info, primaryText, secondaryText, onClick)
    }
}
