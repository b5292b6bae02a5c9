/*
 * Drives the in-app update flow end to end in Robolectric against an UpdateServerStub that serves
 * a temporary folder. The rules run in order: the folder is created first, then setup points the
 * app at the server, and only then is the activity launched. Each test publishes one APK named
 * cfd-<versionName>-<versionCode>.apk, from which the stub derives the manifest. Each test then
 * steps through the About card, waiting on the texts it shows.
 */
package com.bravotix.cfd

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bravotix.cfd.stubs.UpdateServerStub
import com.bravotix.cfd.update.AppUpdater
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateTest {
    @get:Rule(order = 0)
    val folder = TemporaryFolder()

    /**
     * Lazy because TemporaryFolder.root throws until the order-0 rule has created the folder, so
     * the server is built on first use inside setup.before.
     */
    private val server by lazy { UpdateServerStub(folder.root) }

    /** Behind the license check, with the update manifest setting pointed at [server]. */
    @get:Rule(order = 1)
    val setup = object : ExternalResource() {
        override fun before() {
            storeLicense()
            pointAt(server.url + "/latest.json")
            // AppUpdater.state is process-wide and outlives a test, so it is reset here to keep
            // one test's Ready or error state from leaking into the next.
            AppUpdater.state = AppUpdater.State.Idle
        }

        // Lower rule orders wrap higher ones, so this runs after the activity is torn down and
        // before the folder is deleted.
        override fun after() = server.close()
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Uses commit rather than apply so that the URL is already stored when the activity starts or
     * when the next Check runs.
     */
    private fun pointAt(url: String) = app().getSharedPreferences("cfd_settings", Context.MODE_PRIVATE).edit()
        .putString("updateManifestUrl", url).commit()

    /**
     * The stub requires exactly one .apk in the folder, so each test publishes once.
     */
    private fun publish(name: String, bytes: ByteArray = Random.nextBytes(300_000)) = File(folder.root, name).apply { writeBytes(bytes) }

    private fun openAbout() {
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Summary").performClick()
        // Matching on text alone could find more than one "About" node, and onNode fails on more
        // than one match, so the clickable one is picked.
        rule.onNode(hasText("About") and hasClickAction()).performClick()
    }

    private fun tap(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    /**
     * Polls for up to 10 s because checking and downloading run off the Compose clock, so
     * waitForIdle alone does not cover them.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun checkDownloadAndInstallANewerVersion() {
        // The stub reports this file as versionName "2.0" and versionCode 2.
        val apk = publish("cfd-2.0-2.apk")
        openAbout()
        rule.onNodeWithText("Version 1.0").assertExists()
        tap("Check")
        waitFor("Version 2.0 is available.")
        tap("Download")
        waitFor("Version 2.0 is ready to install.")
        val file = File(app().cacheDir, "updates/bravotix-cfd-2.0.apk")
        assertArrayEquals(apk.readBytes(), file.readBytes())
        saveDialog("settings-about")

        // Without the install permission the card asks for it.
        shadowOf(app().packageManager).setCanRequestPackageInstalls(false)
        tap("Install")
        rule.onNodeWithText("Permission needed").assertExists()
        tap("Cancel")

        shadowOf(app().packageManager).setCanRequestPackageInstalls(true)
        tap("Install")
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.ocinfosys.bravotix.cfd.fileprovider", intent.data!!.authority)
        assertEquals("application/vnd.android.package-archive", intent.type)
    }

    @Test
    fun aChecksumMismatchEndsInAnErrorAndDeletesTheFile() {
        val apk = publish("cfd-2.0-2.apk")
        openAbout()
        tap("Check")
        waitFor("Version 2.0 is available.")
        // The manifest fetched by Check still holds the old SHA-256. The size stays 300000 bytes,
        // so only the hash of the downloaded bytes differs.
        apk.writeBytes(Random.nextBytes(300_000))
        tap("Download")
        waitFor("Checksum mismatch")
        rule.onNodeWithText("Retry").assertExists()
        assertFalse(File(app().cacheDir, "updates/bravotix-cfd-2.0.apk").exists())
    }

    @Test
    fun anEqualVersionIsUpToDateAndAnUnreachableServerShowsTheError() {
        // The same "1.0" as the installed version, so Check reports no update.
        publish("cfd-1.0-1.apk")
        openAbout()
        tap("Check")
        waitFor("You're on the latest version.")
        pointAt("$OFFLINE_CLOUD/latest.json")
        tap("Check")
        waitFor("Could not check for updates.")
        rule.onNodeWithText("Retry").assertExists()
    }
}
