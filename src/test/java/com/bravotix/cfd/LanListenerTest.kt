package com.bravotix.cfd

import android.util.Log
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.data.model.CartPriceStyleWire
import com.bravotix.cfd.network.CFDConnectionState
import com.bravotix.cfd.stubs.PosTerminalStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class LanListenerTest {
    @get:Rule(order = 0)
    val license = BehindLicense()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val model get() = rule.model

    @Test
    fun terminalWithTheSecretPairsAndItsCartReachesTheModel() {
        // Blocks until the listener is up and returns the port it bound.
        val port = rule.listeningPort()
        PosTerminalStub(port, LAN_SECRET, STORE_ID).use { pos ->
            assertEquals("OK", pos.pair())
            rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Connected }
            pos.send(cart(CartPriceStyleWire.ITEM_TOTAL))
            rule.waitUntil(5000) { model.order.value != null }
            // The labels are compared as an ordered list, so the model must keep the items in the
            // order they were sent.
            assertEquals(listOf("Burger", "Cola"), model.order.value!!.items.map { it.label })
            // A peer that fails the handshake leaves the paired terminal connected.
            PosTerminalStub(port, "d3Jvbmctc2VjcmV0", STORE_ID).use { assertEquals("MAC", it.pair()) }
            pos.send(cart(CartPriceStyleWire.PER_LINE))
            // The cart sent after the refused peer still arrives. Waiting on priceStyle tells it
            // apart from the first cart.
            rule.waitUntil(5000) { model.order.value?.priceStyle == CartPriceStyleWire.PER_LINE }
            assertTrue(model.connectionState.value is CFDConnectionState.Connected)
            pos.send(RESET)
            // RESET leaves the model with no order at all, not an empty one.
            rule.waitUntil(5000) { model.order.value == null }
        }
        // Closing the paired stub sends the listener back to Listening.
        rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Listening }
    }

    @Test
    fun terminalsWithoutTheRightSecretOrStoreAreRefused() {
        val port = rule.listeningPort()
        // A wrong secret is refused with MAC and a wrong store with STORE. Each refused stub
        // closes before the next one connects.
        PosTerminalStub(port, "d3Jvbmctc2VjcmV0", STORE_ID).use { assertEquals("MAC", it.pair()) }
        PosTerminalStub(port, LAN_SECRET, "another-store").use { assertEquals("STORE", it.pair()) }
        // Without a stored LAN secret the display refuses every terminal.
        model.disconnect()
        // commit writes synchronously, so the removal is stored before connect runs.
        app().cloudSettings.edit().remove(SettingsRepository.SP_LAN_SECRET).commit()
        model.connect()
        rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Listening }
        // The port is read again after the restart, since the new socket can be bound to a
        // different one.
        val newPort = (model.connectionState.value as CFDConnectionState.Listening).port
        PosTerminalStub(newPort, LAN_SECRET, STORE_ID).use { assertEquals("NOSECRET", it.pair()) }
        // The refusal leaves the listener in Listening, ready for another terminal.
        assertTrue(model.connectionState.value is CFDConnectionState.Listening)
    }

    @Test
    fun advertisesTheBoundPortOverNsd() {
        // Makes Log.isLoggable answer true for INFO on this tag.
        ShadowLog.setLoggable("BRAVOTIXServer", Log.INFO)
        val port = rule.listeningPort()
        // Runs pending main-looper tasks so a registration callback queued there has logged before
        // the check.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("BRAVOTIXServer").any { it.msg.startsWith("NSD registered:") && it.msg.endsWith("on port $port") })
    }

    @Test
    fun withoutAValidLicenseTheListenerNeverStarts() {
        model.deactivateLicense()
        model.connect()
        // Without a license, connect leaves the state at the NotListening singleton instead of
        // binding a port.
        assertEquals(CFDConnectionState.NotListening.INSTANCE, model.connectionState.value)
    }
}
