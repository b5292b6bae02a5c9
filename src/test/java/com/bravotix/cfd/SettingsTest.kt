/*
 * Drives the settings dialog from the licensed screen. Appearance, device name and licensing are
 * changed through the UI and checked in the stored settings, and each section is saved as a PNG of
 * the dialog. BehindLicense supplies the license record that the Licensing section shows.
 */
package com.bravotix.cfd

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.bravotix.cfd.data.SettingsRepository
import com.bravotix.cfd.license.LicenseState
import com.bravotix.cfd.ui.theme.Appearance
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Suppress("UNCHECKED_CAST")
class SettingsTest {
    @get:Rule(order = 0)
    val license = BehindLicense()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Tapping Summary opens settings. The section is picked by a node that has both its text and a
     * click action, so a heading with the same text is not hit.
     */
    private fun openSettings(section: String) {
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Summary").performClick()
        rule.onNode(hasText(section) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    @Test
    fun darkAppearanceIsSavedAndReadBack() {
        openSettings("General")
        rule.onNodeWithText("Dark").performClick()
        rule.waitForIdle()
        saveDialog("settings-general-dark")
        // A separate SettingsRepository is built to read the value back.
        assertEquals(Appearance.DARK, (SettingsRepository(app(), 0).appearance as StateFlow<Appearance>).value)
    }

    @Test
    fun deviceNameIsSavedTrimmedAndABlankOneRoutesCloseToDevice() {
        openSettings("General")
        // No name is stored yet: Close routes to the Device section instead of closing.
        rule.onNodeWithContentDescription("Close").performClick()
        rule.onNodeWithText("Device Information").assertIsDisplayed()
        rule.onNodeWithText("Device Name is required.").assertIsDisplayed()
        val field = rule.onNode(hasSetTextAction())
        // Leading and trailing spaces are dropped: "  Front Counter  " is stored as "Front
        // Counter".
        field.performTextInput("  Front Counter  ")
        assertEquals("Front Counter", (app().settings.deviceName as StateFlow<String>).value)
        // The section also shows the stored device id.
        rule.onNodeWithText(app().settings.deviceId.let { (it as StateFlow<String>).value }).assertIsDisplayed()
        saveDialog("settings-device")
        field.performTextClearance()
        // Clearing the field brings back the required message.
        rule.onNodeWithText("Device Name is required.").assertIsDisplayed()
        field.performTextInput("Front")
        rule.onNodeWithContentDescription("Close").performClick()
        // With a name stored, Close shuts the dialog, so Device Information is gone.
        assertEquals(0, rule.onAllNodesWithText("Device Information").fetchSemanticsNodes().size)
    }

    @Test
    fun deactivateAfterConfirmationLeavesNoLicense() {
        openSettings("Licensing")
        // This is the key from the record BehindLicense stored.
        rule.onNodeWithText("ABCD-EFGH-IJKL-MNOP").assertIsDisplayed()
        saveDialog("settings-licensing")
        rule.onNodeWithText("Deactivate").performClick()
        rule.onNodeWithText("Deactivate This Device?").assertIsDisplayed()
        // Two Deactivate nodes now exist, the section's button and the dialog's. The second is
        // taken as the confirmation.
        rule.onAllNodesWithText("Deactivate")[1].performClick()
        // After deactivation the license gate shows again.
        rule.onNodeWithText("Example CFD").assertIsDisplayed()
        assertFalse(app().cloudSettings.contains("license-info"))
        assertEquals(LicenseState.NotActivated, (app().licenseManager.deviceName as StateFlow<LicenseState>).value)
    }
}
