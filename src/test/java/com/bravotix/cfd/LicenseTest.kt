/*
 * Tests license activation, validation, the offline grace period and the lock gate against
 * LicenseCloudStub. The stub's requests list holds each request received, as text starting with
 * its path. No BehindLicense rule runs here, so a test starts without a license record unless it
 * calls storeLicense.
 */
package com.bravotix.cfd

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.license.LicenseException
import com.bravotix.cfd.license.LicenseInfo
import com.bravotix.cfd.license.LicenseState
import com.bravotix.cfd.stubs.LicenseCloudStub
import com.bravotix.cfd.ui.screen.CFDViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class LicenseTest {
    /** A cloud that refuses validation as revoked and activation as an unknown key. */
    private val cloud = LicenseCloudStub(404, "REVOKED")

    @get:Rule(order = 0)
    val cloudRule = object : ExternalResource() {
        override fun before() {
            // commit is synchronous, so the cloud URL is stored before the order-1 rule launches
            // the app.
            app().cloudSettings.edit().putString(SettingsRepository.KEY_CLOUD_URL, cloud.url).commit()
        }

        override fun after() = cloud.close()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val licenseManager get() = app().licenseManager

    @Suppress("UNCHECKED_CAST")
    private val licenseState get() = (licenseManager.deviceName as kotlinx.coroutines.flow.StateFlow<LicenseState>).value

    @Test
    fun gateFiltersTheKeyAndShowsTheCloudsRefusal() {
        // Passes the launch screen. No license is stored, so the gate shows.
        rule.mainClock.advanceTimeBy(2500)
        // The gate's first text field takes the key and its second the device name.
        val key = rule.onAllNodes(hasSetTextAction())[0]
        // For example, "ab-cd 12ef34gh56ij78kl" keeps only its 20 letters and digits. They are
        // upper-cased and cut to 16, ABCD12EF34GH56IJ, then shown as ABCD-12EF-34GH-56IJ.
        key.performTextInput("ab-cd 12ef34gh56ij78kl")
        // Allowed characters only, upper-cased, 16 at most, shown in groups of four.
        key.assert(hasText("ABCD-12EF-34GH-56IJ"))
        // Activate stays disabled until a device name is entered as well.
        rule.onNodeWithText("Activate").assertIsNotEnabled()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Front Display")
        rule.onNodeWithText("Activate").assertIsEnabled().performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Invalid license key").fetchSemanticsNodes().isNotEmpty() }
        // After the refusal the formatted key stays in the field.
        key.assert(hasText("ABCD-12EF-34GH-56IJ"))
        // single() fails unless exactly one request reached the stub, the activation.
        val request = cloud.requests.single()
        // The request text holds the path and the JSON body, and the key is sent in its dashed
        // form.
        assertTrue(request, request.startsWith("/device/activate ") && "\"keyCode\":\"ABCD-12EF-34GH-56IJ\"" in request &&
            "\"deviceName\":\"Front Display\"" in request)
        assertEquals(LicenseState.NotActivated, licenseState)
    }

    @Test
    fun eachActivationRefusalHasItsMessageAndStoresNothing() = runBlocking {
        val refusals = listOf(
            Triple(403, "REVOKED", "This license key has been revoked"),
            Triple(403, "EXPIRED", "This license has expired"),
            Triple(409, "DEVICE_MISMATCH", "This key is already registered to another device"),
            Triple(409, "TYPE_MISMATCH", "This key is not a CFD license key"),
            Triple(500, "", "Activation failed (HTTP 500)"),
        )
        // Each case points the cloud URL at a fresh stub, and use closes that stub before the next
        // case.
        for ((status, code, message) in refusals) {
            LicenseCloudStub(status, code).use { stub ->
                app().cloudSettings.edit().putString(SettingsRepository.KEY_CLOUD_URL, stub.url).commit()
                try {
                    licenseManager.activate("abcd-efgh-ijkl-mnop")
                    // fail throws an AssertionError, which the LicenseException catch does not
                    // take, so an activation that passes fails the test.
                    fail("activation passed with $status $code")
                } catch (e: LicenseException) {
                    assertEquals(message, e.message)
                }
            }
        }
        // No refusal may leave a license-info record behind.
        assertFalse(app().cloudSettings.contains("license-info"))
    }

    @Test
    fun checkLicenseWithoutRecordOrWithARefusedOne() = runBlocking {
        // With no record stored, the check ends at NotActivated.
        licenseManager.checkLicense()
        assertEquals(LicenseState.NotActivated, licenseState)
        storeLicense(cloud.url)
        licenseManager.checkLicense()
        assertEquals(LicenseState.Locked("This license has been revoked. Please contact your administrator"), licenseState)
        // A code the app does not map locks the license with a generic reason.
        LicenseCloudStub(404, "SOMETHING_NEW").use { stub ->
            storeLicense(stub.url)
            // The check runs inside use, so the stub is still serving when it is contacted.
            licenseManager.checkLicense()
        }
        assertEquals(LicenseState.Locked("Unable to verify license"), licenseState)
        // Offline, a stored expiry that has passed locks instead of granting grace.
        app().cloudSettings.edit().putString("license-info", """{"keyCode":"K","tenantId":"t","dataSchema":"s",""" +
            """"expiresAtMillis":1000,"lastValidatedAtMillis":${System.currentTimeMillis()}}""")
            .putString(SettingsRepository.KEY_CLOUD_URL, OFFLINE_CLOUD).commit()
        // An expiresAtMillis of 1000 is one second after the epoch, long past.
        // lastValidatedAtMillis is now, so only the expiry can cause the lock.
        licenseManager.checkLicense()
        assertEquals(LicenseState.Locked("This license has expired"), licenseState)
    }

    @Test
    fun offlineGraceLastsSevenDaysFromTheLastValidation() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val info = LicenseInfo(keyCode = "K", tenantId = "t", dataSchema = "s", lastValidatedAtMillis = now - 3 * day - day / 2)
        // The record was validated 3.5 days ago, so 3.5 of the 7 grace days remain, and the
        // expected count is 4.
        assertEquals(LicenseState.GracePeriod(info, 4), SettingsRepository.offlineFallback(info))
        val old = info.copy(lastValidatedAtMillis = now - 7 * day)
        // Exactly seven days have passed, and a few more milliseconds by the time offlineFallback
        // reads the clock, so grace has ended.
        assertTrue(SettingsRepository.offlineFallback(old) is LicenseState.Locked)
    }

    @Test
    fun lockedGateRechecksAndDeactivates() {
        // The stored record points at the refusing cloud, so validation locks the license.
        storeLicense(cloud.url)
        // ViewModelProvider on the activity returns the instance the screens use, so the gate
        // shows this recheck's result.
        ViewModelProvider(rule.activity, CFDViewModel.Factory)[CFDViewModel::class.java].recheckLicense()
        rule.mainClock.advanceTimeBy(2500)
        val reason = "This license has been revoked. Please contact your administrator"
        rule.waitUntil(5000) { rule.onAllNodesWithText(reason).fetchSemanticsNodes().isNotEmpty() }
        // Counts the requests so far, because Recheck must add exactly one validation call.
        val validations = cloud.requests.size
        rule.onNodeWithText("Recheck").performClick()
        rule.waitUntil(5000) { cloud.requests.size == validations + 1 }
        rule.onNodeWithText(reason).assertIsDisplayed()
        // On the lock gate, Deactivate acts with no confirmation step. The key gate shows next and
        // the stored record is gone.
        rule.onNodeWithText("Deactivate").performClick()
        rule.onNodeWithText("XXXX-XXXX-XXXX-XXXX").assertIsDisplayed()
        assertNull(app().cloudSettings.getString("license-info", null))
    }
}
