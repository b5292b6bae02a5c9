package com.bravotix.cfd.util;

import com.bravotix.cfd.license.LicenseInfo$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;

public abstract class CurrencyFormatterKt {
    /**
     * Built once, on first use, under a lock, so concurrent first calls share one formatter.
     */
    public static final SynchronizedLazyImpl usdFormatter$delegate = new SynchronizedLazyImpl(new LicenseInfo$$ExternalSyntheticLambda0((byte)21));
}
