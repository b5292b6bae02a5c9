/*
 * Holds one value that is built lazily, on first access, by a FormatterInitializer.
 */
package com.bravotix.cfd.util;

import com.bravotix.cfd.license.FormatterInitializer;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CurrencyFormatter {
    public static final Lazy usdFormatter = LazyKt.lazy(new FormatterInitializer((byte)21));
}
