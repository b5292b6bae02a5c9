package com.bravotix.cfd.ui.theme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda body for Java callers; the byte selects which {@link ThemeLambdas} case runs.
 */
public final class ThemeLambdaCall implements Function2<Composer, Integer, Object> {
    private final byte selector;

    public ThemeLambdaCall(byte selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke(Composer composer, Integer changed) {
        // Each call builds a fresh ThemeLambdas from the same selector and always passes null for
        // the first two arguments.
        return new ThemeLambdas(selector).invoke(null, null, composer, changed);
    }
}
