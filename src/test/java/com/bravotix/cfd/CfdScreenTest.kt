/*
 * UI tests of the licensed customer display. A PosTerminalStub pairs with the LAN listener and
 * sends carts, and the test checks the shown texts, the idle logo placeholder and the connection
 * indicator's pixel colour. Native graphics mode lets captureToImage return real pixels, which
 * both the colour check and the PNGs saved under target/screens need.
 */
package com.bravotix.cfd

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import com.bravotix.cfd.data.model.CartPriceStyleWire
import com.bravotix.cfd.network.CFDConnectionState
import com.bravotix.cfd.stubs.PosTerminalStub
import com.bravotix.cfd.ui.theme.ConnectedIndicator
import com.bravotix.cfd.ui.theme.DisconnectedIndicator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CfdScreenTest {
    /**
     * Order 0 stores the license record before the order-1 activity rule launches MainActivity, so
     * the app starts licensed and listening.
     */
    @get:Rule(order = 0)
    val license = BehindLicense()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val model get() = rule.model

    /**
     * Pairs a stub with the test secret and store id, then waits up to five seconds for Connected.
     * The caller owns the returned stub and closes it.
     */
    private fun pairedTerminal(): PosTerminalStub {
        val pos = PosTerminalStub(rule.listeningPort(), LAN_SECRET, STORE_ID)
        assertEquals("OK", pos.pair())
        rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Connected }
        return pos
    }

    /**
     * Each text must match exactly one displayed node. onNodeWithText fails when a text matches
     * none or several, so a repeated "1" or "2" would fail here.
     */
    private fun showsAll(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertIsDisplayed() }

    @Test
    fun cartShowsItsLinesInEachPriceStyleAndTheTotalsAsSent() {
        pairedTerminal().use { pos ->
            pos.send(cart(CartPriceStyleWire.ITEM_TOTAL))
            rule.waitUntil(5000) { rule.onAllNodesWithText("Burger").fetchSemanticsNodes().isNotEmpty() }
            // The item's price is its whole line: (5.00 + 0.50 + 1.25) x 2; modifier lines show no price.
            showsAll("2", "Burger", "$13.50", "Cheese", "Bacon", "1", "Cola", "$1.99")
            assertEquals(0, rule.onAllNodesWithText("$0.50").fetchSemanticsNodes().size)
            // The totals appear as the cart strings carry them: 15.49 + 1.24 = 16.73, and 20.00 −
            // 16.73 = 3.27 change.
            showsAll("$15.49", "$1.24", "$16.73", "Cash Tendered", "$20.00", "Change", "$3.27")
            save("cart-item-total")

            pos.send(cart(CartPriceStyleWire.PER_LINE))
            // Under PER_LINE the burger shows its own price at quantity 2, 5.00 × 2 = 10.00.
            // Waiting for $10.00 tells the new cart from the old one.
            rule.waitUntil(5000) { rule.onAllNodesWithText("$10.00").fetchSemanticsNodes().isNotEmpty() }
            // The modifier prices, $0.50 and $1.25, now show on their own lines.
            showsAll("$10.00", "$0.50", "$1.25", "$1.99")
            save("cart-per-line")

            pos.send(RESET)
            // Once RESET clears the cart and Burger is gone, the idle placeholder is back.
            rule.waitUntil(5000) { rule.onAllNodesWithText("Burger").fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithTag("logoPlaceholder").assertIsDisplayed()
        }
    }

    @Test
    fun noCartShowsTheIdleLogoAndZeroTotals() {
        // Only the launch delay passes. No terminal ever connects, so no cart arrives.
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithTag("logoPlaceholder").assertIsDisplayed()
        // onAllNodesWithText counts every match, so this fixes the number of zero totals. A fourth
        // $0.00 row would fail it.
        assertEquals(3, rule.onAllNodesWithText("$0.00").fetchSemanticsNodes().size)
        assertEquals(0, rule.onAllNodesWithText("Change").fetchSemanticsNodes().size)
    }

    @Test
    fun indicatorIsGreenOnlyWhileATerminalIsConnected() {
        // listeningPort also moves past the launch screen, so the heading and its line are drawn
        // before the first sample.
        val port = rule.listeningPort()
        assertEquals(DisconnectedIndicator.toArgb(), indicatorColour())
        PosTerminalStub(port, LAN_SECRET, STORE_ID).use { pos ->
            assertEquals("OK", pos.pair())
            rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Connected }
            assertEquals(ConnectedIndicator.toArgb(), indicatorColour())
        }
        // Leaving use closes the stub. The listener goes back to Listening and the line takes the
        // disconnected colour again.
        rule.waitUntil(5000) { model.connectionState.value is CFDConnectionState.Listening }
        assertEquals(DisconnectedIndicator.toArgb(), indicatorColour())
    }

    /** The colour of the line under the Summary heading. */
    private fun indicatorColour(): Int {
        // Lets recomposition after the state change finish before the pixel is read.
        rule.waitForIdle()
        val heading = rule.onNodeWithText("Summary").captureToImage().asAndroidBitmap()
        // Samples the middle column two pixels above the node's bottom edge, where the line sits.
        // For example, a 200×40 capture is read at (100, 38).
        return heading.getPixel(heading.width / 2, heading.height - 2)
    }

    /**
     * Turns each 0..1 channel into 0..255 to compare with getPixel's packed ARGB int. Red, green
     * and blue round to nearest (0.5 × 255 + 0.5 = 128.0 gives 128), while alpha is truncated, so
     * 1.0 gives 255.
     */
    private fun androidx.compose.ui.graphics.Color.toArgb() = android.graphics.Color.argb(
        (alpha * 255).toInt(), (red * 255 + 0.5f).toInt(), (green * 255 + 0.5f).toInt(), (blue * 255 + 0.5f).toInt())

    private fun save(name: String) {
        // mkdirs creates the folder on first use and does nothing when it exists. A file of the
        // same name is overwritten.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
