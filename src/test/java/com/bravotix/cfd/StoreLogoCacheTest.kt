package com.bravotix.cfd

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import com.bravotix.cfd.license.StoreLogoCache
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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
class StoreLogoCacheTest {
    @get:Rule(order = 0)
    val license = BehindLicense()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** A 120x120 PNG. */
    private val logo = ByteArrayOutputStream().also {
        // PNG ignores the quality argument, so 100 only fills the parameter. The bytes are made
        // once per test instance.
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** An HTTPS server on this machine serving [logo] at /logo.png, with a certificate made for the test. */
    private fun httpsServer(): HttpsServer {
        // createTempFile reserves a unique name. Deleting the file leaves keytool to create the
        // keystore there instead of finding an empty file.
        val store = File.createTempFile("logo", ".p12").apply { delete() }
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path,
            "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
        // Loads that keystore so the server side can present the certificate and key.
        val keys = KeyManagerFactory.getInstance("SunX509").apply {
            init(KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }, "secret".toCharArray())
        }
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers() = emptyArray<X509Certificate>()
        }
        // For the client side, the default HTTPS socket factory and host-name check accept any
        // certificate and any host, so connections to this server succeed. Both defaults are
        // process-wide and stay set after the test.
        val client = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustAll), null) }
        HttpsURLConnection.setDefaultSSLSocketFactory(client.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        // Port 0 takes a free port, read back through server.address.port. A backlog of 0 uses the
        // system default.
        return HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            // Every request under /logo.png gets the PNG bytes with their exact length.
            createContext("/logo.png") { it.sendResponseHeaders(200, logo.size.toLong()); it.responseBody.use { out -> out.write(logo) } }
            start()
        }
    }

    @Test
    fun storesAServedLogoShowsItWhileIdleIgnoresPlainHttpAndClearsOnABlankUrl() = runBlocking<Unit> {
        // Passes the launch screen, so the idle screen with its logo slot is showing.
        rule.mainClock.advanceTimeBy(2500)
        val server = httpsServer()
        val file = File(app().filesDir, "store_logo_display.png")
        try {
            // version is compared with its value now, so any earlier sync in the process does not
            // matter.
            val before = StoreLogoCache.version
            // Over plain http nothing is written, and version is unchanged, since one https write
            // brings it only to before + 1.
            StoreLogoCache.sync(app(), "http://127.0.0.1:${server.address.port}/logo.png")
            assertFalse(file.exists())
            StoreLogoCache.sync(app(), "https://127.0.0.1:${server.address.port}/logo.png")
            // The stored file equals the served bytes exactly.
            assertArrayEquals(logo, file.readBytes())
            assertEquals(before + 1, StoreLogoCache.version)
            rule.onNodeWithContentDescription("Store logo").assertIsDisplayed()
            assertEquals(0, rule.onAllNodesWithTag("logoPlaceholder").fetchSemanticsNodes().size)
            // A URL of only whitespace counts as blank. The file is removed and version rises
            // again, to before + 2.
            StoreLogoCache.sync(app(), " ")
            assertFalse(file.exists())
            assertEquals(before + 2, StoreLogoCache.version)
            rule.onNodeWithTag("logoPlaceholder").assertIsDisplayed()
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0)
        }
    }
}
