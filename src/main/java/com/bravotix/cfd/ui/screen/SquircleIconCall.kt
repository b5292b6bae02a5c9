/*
 * Stores an icon, tint, corner radius and depth so a SquircleIcon can be drawn later by calling
 * the instance, with the two integers narrowed to bytes in between.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SquircleIconCall(
    private val icon: ImageVector,
    private val tint: Color,
    cornerRadius: Int,
    depth: Int
) {
    /**
     * toByte keeps only the low 8 bits, so 200 is stored as -56, and toInt later passes -56 on.
     */
    private val cornerRadius: Byte = cornerRadius.toByte()
    private val depth: Byte = depth.toByte()

    @Composable
    operator fun invoke() {
        SquircleIcon(
            icon = icon,
            tint = tint,
            cornerRadius = cornerRadius.toInt(),
            depth = depth.toInt()
        )
    }
}
