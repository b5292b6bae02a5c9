// The start command's host: runs the app in Robolectric on a 1280x800 dp landscape tablet screen, with
// the licence-cloud and update-server stand-ins running on this machine and the app's settings pointed
// at them, and writes a PNG of each screen it reaches to target/screens/. Run it with
//   mvn -B test -Dtest=CfdHost -Dsurefire.failIfNoSpecifiedTests=false
package com.bravotix.cfd.stubs

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.bravotix.cfd.MainActivity
import com.bravotix.cfd.data.SettingsRepository
import java.io.File
import java.nio.file.Files
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CfdHost {
    private val cloud = LicenseCloudStub()
    private val updates = UpdateServerStub(Files.createTempDirectory("updates").toFile().apply {
        File(this, "cfd-1.1-2.apk").writeBytes(ByteArray(64 * 1024) { it.toByte() })
    })

    /** Points the app's settings at the stand-ins before the activity starts. */
    @get:Rule(order = 0)
    val settings = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            context.getSharedPreferences("cfd_license", Context.MODE_PRIVATE).edit()
                .putString(SettingsRepository.KEY_CLOUD_URL, cloud.url).commit()
            context.getSharedPreferences("cfd_settings", Context.MODE_PRIVATE).edit()
                .putString("updateManifestUrl", updates.url + "/latest.json").commit()
            println("licence cloud stand-in at ${cloud.url}, update server stand-in at ${updates.url}")
        }

        override fun after() {
            cloud.close()
            updates.close()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun screen(name: String) {
        rule.waitForIdle()
        val file = File("target/screens", "$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }

    @Test
    fun start() {
        screen("1-launch")
        rule.mainClock.advanceTimeBy(2500)
        screen("2-license-gate")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ABCD1234EFGH5678")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Front Display")
        screen("3-license-gate-filled")
        rule.onNodeWithText("Activate").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Invalid license key").fetchSemanticsNodes().isNotEmpty() }
        screen("4-license-refused")
        println("licence cloud requests: ${cloud.requests}")
    }
}
