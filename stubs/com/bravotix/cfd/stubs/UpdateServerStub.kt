// Stand-in for the update server: serves /latest.json and the APK from [folder], on this machine.
// The folder holds one file named cfd-<versionName>-<versionCode>.apk; the manifest's version,
// size and SHA-256 are computed from that file at each request. Written from AppUpdater.
package com.bravotix.cfd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest

class UpdateServerStub(private val folder: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/latest.json") { exchange ->
            val apk = apk()
            val (name, code) = Regex("cfd-(.+)-(\\d+)\\.apk").matchEntire(apk.name)!!.destructured
            val sha = MessageDigest.getInstance("SHA-256").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
            val manifest = """{"versionCode":$code,"versionName":"$name","apkUrl":"$url/${apk.name}",""" +
                """"sha256":"$sha","sizeBytes":${apk.length()},"notes":""}"""
            reply(exchange, manifest.toByteArray())
        }
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path.removePrefix("/"))
            if (file.isFile) reply(exchange, file.readBytes()) else exchange.sendResponseHeaders(404, -1).also { exchange.close() }
        }
        server.start()
    }

    private fun apk(): File = folder.listFiles { f -> f.name.endsWith(".apk") }!!.single()

    private fun reply(exchange: HttpExchange, bytes: ByteArray) {
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
