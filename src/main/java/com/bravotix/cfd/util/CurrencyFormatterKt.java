package com.bravotix.cfd.util;

import com.bravotix.cfd.license.LicenseInfo$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CurrencyFormatterKt {
    /**
     * Built once, on first use, under a lock, so concurrent first calls share one formatter.
     */
    public static final Lazy usdFormatter$delegate = LazyKt.lazy(new LicenseInfo$$ExternalSyntheticLambda0((byte)21));
}
