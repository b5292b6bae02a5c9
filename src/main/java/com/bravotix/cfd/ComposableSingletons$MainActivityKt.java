package com.bravotix.cfd;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.bravotix.cfd.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

/**
 * Holds composable lambdas built once at class load and shared by every composition.
 */
public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl _lambda$_844071299;
    public static final ComposableLambdaImpl _lambda$_1111340398;

    static {
        ThemeKt$$ExternalSyntheticLambda0 firstLambda = new ThemeKt$$ExternalSyntheticLambda0((byte) 1);
        // The integer is the lambda's fixed key, and false marks it as untracked. The byte passed
        // to the factory selects which body runs.
        _lambda$_844071299 = new ComposableLambdaImpl(-844071299, false, firstLambda);
        ThemeKt$$ExternalSyntheticLambda0 secondLambda = new ThemeKt$$ExternalSyntheticLambda0((byte) 2);
        _lambda$_1111340398 = new ComposableLambdaImpl(-1111340398, false, secondLambda);
    }
}
