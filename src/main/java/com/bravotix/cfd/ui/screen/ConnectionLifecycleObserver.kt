package com.bravotix.cfd.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bravotix.cfd.LifecycleEventCases

/** Starts the POS listener on ON_START and stops it on ON_STOP. */
class ConnectionLifecycleObserver(private val model: CFDViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events mapped to 0, such as ON_RESUME or ON_PAUSE, match no branch and are ignored.
        when (LifecycleEventCases.byOrdinal[event.ordinal]) {
            1 -> model.connect()
            2 -> model.disconnect()
        }
    }
}
