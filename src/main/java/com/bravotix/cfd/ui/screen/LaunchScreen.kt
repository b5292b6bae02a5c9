package com.bravotix.cfd.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bravotix.cfd.ui.theme.ThemeLambdas

val BrandNavy = Color(0xFF1C2C4D)

// Fills the whole screen with a BrandNavy surface hosting the launch texts.
@Composable
fun LaunchScreen() {
    // fillMaxSize lets the navy fill the whole window, so no theme background shows around it.
    Surface(modifier = Modifier.fillMaxSize(), color = BrandNavy) {
        ThemeLambdas(4).invoke(null, null)
    }
}
