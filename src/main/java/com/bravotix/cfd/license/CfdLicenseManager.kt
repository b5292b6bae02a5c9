package com.bravotix.cfd.license

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * CfdLicenseManager — handles the license cloud communication for CFD:
 * activating a key and re-validating the held license.
 */
class CfdLicenseManager(private val cloudUrl: () -> String) {

    /**
     * Unknown fields from the cloud are ignored so added response fields do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** The license currently held by this device, if any. */
    var license: LicenseInfo? = null

    // ── Cloud response shapes ─────────────────────────────────────────────────

    @Serializable
    data class ActivateResponse(
        val tenantId:       String,
        val tenantName:     String? = null,
        val dataSchema:     String,
        val deviceType:     String? = null,
        val expiresAt:      String? = null,
        val features:       Map<String, Boolean>? = null,
        val terminalCode:   String? = null,
        val lanSecret:      String? = null,
        val storeId:        String? = null,
        val logoDisplayUrl: String? = null,
        val logoPrintUrl:   String? = null,
    )

    @Serializable
    data class ValidateResponse(
        val valid:          Boolean,
        val code:           String = "",
        val deviceType:     String? = null,
        val expiresAt:      String? = null,
        val features:       Map<String, Boolean>? = null,
        val terminalCode:   String? = null,
        val lanSecret:      String? = null,
        val storeId:        String? = null,
        val logoDisplayUrl: String? = null,
        val logoPrintUrl:   String? = null,
    )

    @Serializable
    data class ErrCode(val code: String = "")

    // ── Activate ──────────────────────────────────────────────────────────────

    /**
     * Activates [key] with the cloud. A non-2xx reply is turned into a
     * [LicenseException] carrying the cloud's error code.
     */
    @Throws(LicenseException::class)
    suspend fun activate(key: String): ActivateResponse {
        val (status, text) = post("/activate", mapOf("key" to key))
        if (status !in 200..299) {
            // The error body may be empty or not JSON; any decode failure yields an empty code
            // instead of masking the HTTP failure.
            val code = runCatching { json.decodeFromString(ErrCode.serializer(), text).code }.getOrDefault("")
            throw LicenseException(LicenseError.entries.firstOrNull { it.name == code } ?: LicenseError.SERVER)
        }
        return json.decodeFromString(ActivateResponse.serializer(), text)
    }

    // ── Validate ──────────────────────────────────────────────────────────────

    /** Re-validates the held license with the cloud; false when none is held or it was rejected. */
    suspend fun checkLicense(): Boolean {
        val current = license ?: return false
        val (status, text) = post("/validate", mapOf("key" to current.keyCode))
        // Only a 2xx reply is trusted; a rejection or server error counts as invalid, while
        // network failures propagate as exceptions.
        if (status !in 200..299) return false
        return json.decodeFromString(ValidateResponse.serializer(), text).valid
    }

    // ── HTTP ──────────────────────────────────────────────────────────────────

    /** POSTs [body] as a JSON object and returns the status code with the response (or error) body. */
    internal suspend fun post(path: String, body: Map<String, String>): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            val url = cloudUrl().trimEnd('/') + path
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Building through the JSON builder escapes quotes and control characters in the
                // key, which string concatenation would not.
                val payload = buildJsonObject {
                    for ((name, value) in body) put(name, value)
                }.toString()
                connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                val status = connection.responseCode
                // HttpURLConnection throws from inputStream on 4xx/5xx, so error replies must be
                // read from errorStream to recover the cloud's error code.
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                // errorStream can be null (e.g. when the server sent no body), so a missing body
                // becomes an empty string rather than an exception.
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
                status to text
            } finally {
                // Runs even when writing or reading throws, so the connection is released on every
                // path.
                connection.disconnect()
            }
        }
}
