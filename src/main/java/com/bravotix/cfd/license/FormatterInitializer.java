package com.bravotix.cfd.license;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;

/** Lazy initialisers; the byte selects what is built. */
public final class FormatterInitializer implements Function0<Object> {
    private final byte selector;

    public FormatterInitializer(byte selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        // Any selector other than 17 gets the currency format.
        if (selector == 17) {
            // ISO-8601 with a zone offset or Z, e.g. 2026-08-01T12:00:00Z.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            // Times are parsed and formatted in UTC whatever the device zone, so 12:00Z stays
            // 12:00.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
        // 21: amounts in US dollars, e.g. $1,234.50.
        return NumberFormat.getCurrencyInstance(Locale.US);
    }
}
