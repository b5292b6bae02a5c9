/*
 * Builds two composable lambdas once, in the static initialiser; each runs a ThemeLambdaCall
 * picked by its byte, and MainActivity passes themedAppContent to setContent.
 */
package com.bravotix.cfd;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.bravotix.cfd.ui.theme.ThemeLambdaCall;

public abstract class MainActivityContent {
    public static final ComposableLambdaImpl appContent;
    public static final ComposableLambdaImpl themedAppContent;

    static {
        appContent = new ComposableLambdaImpl(-844071299, false, new ThemeLambdaCall((byte) 1));
        themedAppContent = new ComposableLambdaImpl(-1111340398, false, new ThemeLambdaCall((byte) 2));
    }
}
