package com.bravotix.cfd.ui.screen;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.ColorKt;

import com.bravotix.cfd.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

public abstract class LaunchScreenKt {
    public static final long BrandNavy = ColorKt.Color(4280036429L);

    /**
     * Compose restart group: when nothing changed and skipping is allowed, the body is skipped and
     * the previous output stays.
     */
    public static final void LaunchScreen(int $changed, ComposerImpl $composer) {
        $composer.startRestartGroup(-111227114);
        if ($changed != 0 || !$composer.getSkipping()) {
            FillElement modifier = SizeKt.FillWholeMaxSize;
            ComposableLambdaImpl content = CFDScreenKt.lambda$354236657;
            // Fills the whole screen with a BrandNavy surface hosting the shared content lambda;
            // the two trailing ints are Compose parameter masks.
            SurfaceKt.Surface_T9BRK9s(modifier, null, BrandNavy, 0L, 0.0F, 0.0F, content, $composer, 12583302, 122);
        } else {
            $composer.skipToGroupEnd();
        }

        RecomposeScopeImpl endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers how to rerun this screen on recomposition, passing the same change flags
            // back in.
            endRestartGroup.block = new ThemeKt$$ExternalSyntheticLambda0($changed, (byte)12);
        }

    }
}
