package com.bravotix.cfd.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.DpKt;

public abstract class TypographyKt {
    public static final Typography CFDTypography;

    static {
        // A zero color leaves text color unspecified, so the theme's content color applies.
        long color = 0L;
        TextStyle displayMedium = new TextStyle(color, DpKt.getSp(36), FontWeight.Bold, 16777209);
        TextStyle displayLarge = new TextStyle(color, DpKt.getSp(40), FontWeight.Bold, 16777209);
        TextStyle displaySmall = new TextStyle(color, DpKt.getSp(32), FontWeight.Normal, 16777209);
        TextStyle headlineLarge = new TextStyle(color, DpKt.getSp(28), FontWeight.Normal, 16777209);
        TextStyle headlineMedium = new TextStyle(color, DpKt.getSp(26), FontWeight.Normal, 16777209);
        // Only the first five slots are given here; the trailing mask leaves the other styles at
        // Material defaults.
        CFDTypography = new Typography(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, 32051);
    }
}
