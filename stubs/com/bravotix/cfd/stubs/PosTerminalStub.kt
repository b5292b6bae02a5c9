// Stand-in for the point-of-sale terminal: its side of the display's LAN protocol, written from
// BRAVOTIXServer and BRAVOTIXMessage. It sends AUTH_HELLO with a nonce and store id, proves the
// shared Base64 secret with an HMAC over both nonces, checks the display's AUTH_OK proof, then
// sends BRAVOTIXMessage lines.
package com.bravotix.cfd.stubs

import com.bravotix.cfd.data.model.BRAVOTIXMessage
import com.bravotix.cfd.data.serialization.BravotixJson
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PosTerminalStub(port: Int, private val secret: String, private val storeId: String = "") : AutoCloseable {
    private val socket = Socket("127.0.0.1", port).apply { soTimeout = 5000 }
    private val input = socket.getInputStream().bufferedReader()
    private val output = socket.getOutputStream()

    /** Runs the handshake: "OK" once the display proved the secret, else its AUTH_FAIL reason ("" if it just closed). */
    fun pair(): String {
        val nonce = Base64.getEncoder().encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) })
        send(buildJsonObject {
            put("type", "AUTH_HELLO"); put("v", 1); put("deviceType", "POS"); put("storeId", storeId); put("nonce", nonce)
        })
        val challenge = read() ?: return ""
        if (challenge.field("type") != "AUTH_CHALLENGE") return challenge.field("reason").orEmpty()
        val displayNonce = challenge.field("nonce")
        val key = Base64.getDecoder().decode(secret)
        send(buildJsonObject { put("type", "AUTH_PROOF"); put("mac", hmac(key, "POS|$nonce|$displayNonce")) })
        val reply = read() ?: return ""
        if (reply.field("type") != "AUTH_OK") return reply.field("reason").orEmpty()
        val proof = Base64.getDecoder().decode(reply.field("mac"))
        check(MessageDigest.isEqual(proof, Base64.getDecoder().decode(hmac(key, "DISP|$nonce|$displayNonce")))) {
            "the display's proof does not match"
        }
        return "OK"
    }

    fun send(message: BRAVOTIXMessage) = line(BravotixJson.encodeToString(BRAVOTIXMessage.serializer(), message))

    private fun send(message: JsonObject) = line(message.toString())

    private fun line(text: String) {
        output.write((text + "\n").toByteArray())
        output.flush()
    }

    private fun read(): JsonObject? = input.readLine()?.let { BravotixJson.parseToJsonElement(it).jsonObject }

    private fun JsonObject.field(name: String): String? = this[name]?.jsonPrimitive?.content

    private fun hmac(key: ByteArray, message: String): String = Base64.getEncoder().encodeToString(
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(message.toByteArray())
    )

    override fun close() = socket.close()
}
