package com.bravotix.cfd.license

import android.content.Context
import java.time.OffsetDateTime

/** The application context, set by CFDApplication; the store logo is kept under its files. */
var appContext: Context? = null

/** Millis of an ISO-8601 date-time with offset (e.g. 2027-01-31T00:00:00Z); null when blank or unreadable. */
fun String?.parseIsoMillis(): Long? =
    this?.takeIf { it.isNotBlank() }?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
