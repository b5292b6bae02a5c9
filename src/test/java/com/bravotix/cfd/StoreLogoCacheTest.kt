package com.bravotix.cfd

import com.bravotix.cfd.license.StoreLogoCache
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreLogoCacheTest {
    private val logo = byteArrayOf(1, 2, 3, 4, 5)

    /** An HTTPS server on this machine serving [logo] at /logo.png, with a certificate made for the test. */
    private fun httpsServer(): HttpsServer {
        val store = File.createTempFile("logo", ".p12").apply { delete() }
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path,
            "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
        val keys = KeyManagerFactory.getInstance("SunX509").apply {
            init(KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }, "secret".toCharArray())
        }
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers() = emptyArray<X509Certificate>()
        }
        val client = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustAll), null) }
        HttpsURLConnection.setDefaultSSLSocketFactory(client.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        return HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            createContext("/logo.png") { it.sendResponseHeaders(200, logo.size.toLong()); it.responseBody.use { out -> out.write(logo) } }
            start()
        }
    }

    @Test
    fun storesAServedLogoIgnoresPlainHttpAndClearsOnABlankUrl() = runBlocking {
        val server = httpsServer()
        val file = File(app().filesDir, "store_logo_display.png")
        try {
            val before = StoreLogoCache.version
            StoreLogoCache.sync(app(), "http://127.0.0.1:${server.address.port}/logo.png")
            assertFalse(file.exists())
            StoreLogoCache.sync(app(), "https://127.0.0.1:${server.address.port}/logo.png")
            assertArrayEquals(logo, file.readBytes())
            assertEquals(before + 1, StoreLogoCache.version)
            StoreLogoCache.sync(app(), " ")
            assertFalse(file.exists())
            assertEquals(before + 2, StoreLogoCache.version)
        } finally {
            server.stop(0)
        }
    }
}
