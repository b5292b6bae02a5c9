package com.bravotix.cfd.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// A zero color leaves text color unspecified, so the theme's content color applies.
// Only the first five slots are given here; the other styles stay at Material defaults.
val CFDTypography = Typography(
    displayLarge = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Bold),
    displayMedium = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Bold),
    displaySmall = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Normal),
    headlineLarge = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Normal),
    headlineMedium = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Normal),
)
