/*
 * Maps each Lifecycle.Event ordinal to a case number: ON_START to 1, ON_STOP to 2, every other
 * event to the array default 0. A constant missing at run time is skipped, so class setup does not
 * fail.
 */
package com.bravotix.cfd;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventCases {
    public static final int[] byOrdinal;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        byOrdinal = mapping;
    }
}
