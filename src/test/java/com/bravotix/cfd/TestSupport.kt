package com.bravotix.cfd

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.data.model.BRAVOTIXCommand
import com.bravotix.cfd.data.model.BRAVOTIXDeviceType
import com.bravotix.cfd.data.model.BRAVOTIXMessage
import com.bravotix.cfd.data.model.BRAVOTIXModifierItem
import com.bravotix.cfd.data.model.BRAVOTIXOrderItem
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.network.CFDConnectionState
import com.bravotix.cfd.ui.screen.CFDViewModel
import java.io.File
import java.math.BigDecimal
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowDialog

/**
 * Base64, because PosTerminalStub decodes it into the HMAC key.
 */
const val LAN_SECRET = "c2jkfeVzNWyeyc4kEJXeDRPsFx4qIOJac3Uq"
const val STORE_ID = "store-1"

/** No server listens there: license checks fail as a network failure would. */
const val OFFLINE_CLOUD = "http://127.0.0.1:1"

/**
 * The generic type makes this a cast to CFDApplication, which fails if the test application is
 * another class.
 */
fun app(): CFDApplication = ApplicationProvider.getApplicationContext()

/** A stored license record and LAN credentials, as an earlier activation leaves them, validated at [validatedAt]. */
fun storeLicense(cloudUrl: String = OFFLINE_CLOUD, validatedAt: Long = System.currentTimeMillis()) {
    // commit writes before it returns, so the record is stored when the activity starts.
    app().cloudSettings.edit()
        .putString("license-info", """{"keyCode":"ABCD-EFGH-IJKL-MNOP","tenantId":"t1","tenantName":"Test Store",""" +
            """"dataSchema":"s1","lastValidatedAtMillis":$validatedAt}""")
        .putString(SettingsRepository.SP_LAN_SECRET, LAN_SECRET)
        .putString(SettingsRepository.SP_LAN_STORE_UUID, STORE_ID)
        .putString(SettingsRepository.KEY_CLOUD_URL, cloudUrl)
        .commit()
}

/** Runs before the activity starts: tests begin behind the license check, in its offline grace period. */
class BehindLicense : ExternalResource() {
    /**
     * validatedAt defaults to now, so the offline check falls within the grace period.
     */
    override fun before() = storeLicense()
}

/**
 * The totals agree with the items: 2 x (5.00 + 0.50 + 1.25) = 13.50, plus 1.99 gives 15.49. With
 * 1.24 tax that is 16.73, and 20.00 - 16.73 = 3.27 change.
 */
fun cart(priceStyle: String) = BRAVOTIXMessage(
    cmd = BRAVOTIXCommand.NEWCFD,
    deviceType = BRAVOTIXDeviceType.POS,
    payloadCFD = OCPOSCFDOrder(
        items = listOf(
            BRAVOTIXOrderItem(
                id = "1", label = "Burger", qty = 2, price = BigDecimal("5.00"),
                modifierItems = listOf(
                    BRAVOTIXModifierItem("Cheese", BigDecimal("0.50")),
                    BRAVOTIXModifierItem("Bacon", BigDecimal("1.25")),
                ),
            ),
            BRAVOTIXOrderItem(id = "2", label = "Cola", qty = 1, price = BigDecimal("1.99")),
        ),
        subTotal = "$15.49", taxTotal = "$1.24", amountTotal = "$16.73",
        cashTendered = "$20.00", change = "$3.27", priceStyle = priceStyle,
    ),
)

val RESET = BRAVOTIXMessage(cmd = BRAVOTIXCommand.RESET, deviceType = BRAVOTIXDeviceType.POS)

/** Writes a PNG of the open dialog (the settings) to target/screens/[name].png. */
fun saveDialog(name: String) {
    // This fails with a NullPointerException if the latest dialog has no window.
    val decor = ShadowDialog.getLatestDialog().window!!.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/screens").mkdirs()
    File("target/screens", "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The app's view model, as the screens get it. */
val AndroidComposeTestRule<*, MainActivity>.model: CFDViewModel
    get() = ViewModelProvider(activity, CFDViewModel.Factory)[CFDViewModel::class.java]

/** Past the launch screen the licensed screen shows and starts the listener: the port it bound. */
fun AndroidComposeTestRule<*, MainActivity>.listeningPort(): Int {
    // 2500 ms matches the launch screen. Binding the listener can then take up to 5 s.
    mainClock.advanceTimeBy(2500)
    waitUntil(5000) { model.connectionState.value is CFDConnectionState.Listening }
    // The cast holds because waitUntil returned only once the state was Listening.
    return (model.connectionState.value as CFDConnectionState.Listening).port
}
