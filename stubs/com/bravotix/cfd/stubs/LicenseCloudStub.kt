// Stand-in for the licence cloud, serving on this machine: it always refuses. Activation answers
// [status] with {"code": [code]}; validation answers 200 with {"valid": false, "code": [code]}.
// It keeps each request's path and body. Written from SettingsRepository.checkLicense / activate.
package com.bravotix.cfd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class LicenseCloudStub(private val status: Int = 404, private val code: String = "INVALID_KEY") : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** "path body" of each request, in order. */
    val requests = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/device/activate") { reply(it, status, """{"code":"$code"}""") }
        server.createContext("/device/validate") { reply(it, 200, """{"valid":false,"code":"$code"}""") }
        server.start()
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        requests += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
