package com.bravotix.cfd;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import kotlin.jvm.functions.Function2;

/** The launcher activity: shows the app content that ThemeLambdas case 1 holds, inside CFDTheme. */
public class MainActivity extends ComponentActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parent composition is passed. The same static lambda instance is reused each time the
        // activity is created.
        ComponentActivityKt.setContent(this, null, (Function2) MainActivityContent.themedAppContent);
    }
}
