/*
 * Launches MainActivity on a landscape 1280×800 dp screen with no license stored beforehand. It
 * checks the launch screen first, then the license gate.
 */
package com.bravotix.cfd

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchScreenThenLicenseGateWithoutLicense() {
        rule.onNodeWithText("BRAVOTIX CFD").assertIsDisplayed()
        rule.onNodeWithText("Customer Facing Display").assertIsDisplayed()
        // Moving the test clock 2500 ms passes the launch screen, so the gate's texts are checked
        // only after that.
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Example CFD").assertIsDisplayed()
        rule.onNodeWithText("XXXX-XXXX-XXXX-XXXX").assertIsDisplayed()
        rule.onNodeWithText("Activate").assertIsDisplayed()
    }
}
