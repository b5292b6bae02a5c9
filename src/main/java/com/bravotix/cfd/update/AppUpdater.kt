package com.bravotix.cfd.update

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Self-updater for BRAVOTIX Customer Display. Reads the published update manifest, downloads the
 * APK it points to into the cache directory, and exposes the progress as observable [state].
 *
 * Flow:
 *   1. [check]      GET the manifest and compare its versionCode with the installed one.
 *   2. [download]   Download the manifest's APK (reporting progress) and mark it ready to install.
 */
object AppUpdater {
    private const val MANIFEST_URL = "https://updates.example/apps/bravotix-cfd/latest.json"

    /**
     * Must be assigned before any other member is used, otherwise lateinit access throws.
     */
    lateinit var appContext: Context

    /** The manifest URL: the "updateManifestUrl" setting, or [MANIFEST_URL]. */
    fun manifestUrl(): String =
        appContext.getSharedPreferences("cfd_settings", Context.MODE_PRIVATE).getString("updateManifestUrl", null) ?: MANIFEST_URL

    sealed class State {
        object Idle : State()
        object Checking : State()
        data class UpToDate(val checkedAtMs: Long) : State()
        data class Available(val manifest: Manifest) : State()
        data class Downloading(val manifest: Manifest, val progress: Float) : State() // 0..1
        data class ReadyToInstall(val manifest: Manifest, val file: File) : State()
        data class Error(val message: String, val manifest: Manifest?) : State()
    }

    /**
     * Compose state, so screens reading it recompose on every assignment.
     */
    var state: State by mutableStateOf<State>(State.Idle)

    /** Currently-installed versionName, or "-" when it can't be read. */
    fun getInstalledVersionName(): String =
        runCatching { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName }
            .getOrNull() ?: "-"

    /**
     * Fetch and parse the manifest, and decide what to show (latest-wins).
     *
     * "Available" is decided by COMPARING THE INSTALLED BUILD'S versionCode AGAINST THE
     * PUBLISHED LATEST'S versionCode:
     *   - latest.versionCode > installedVersionCode  -> Available
     *   - latest.versionCode <= installedVersionCode  -> UpToDate
     *
     * Installed versionCode comes from the running package; if unreadable it is
     * treated as 0 so any published build is newer.
     */
    suspend fun check() {
        // Don't clobber an APK that's ready to install with a check result: it stays as long as
        // the manifest still names the same versionCode, and a failed check keeps it too.
        val ready = state as? State.ReadyToInstall
        // While an APK is ready, the state is not switched to Checking, so the install prompt
        // stays visible during the check.
        if (ready == null) state = State.Checking
        withContext(Dispatchers.IO) { runCatching { parseManifest(httpGetText()) } }
            .onSuccess { m ->
                state = when {
                    // A ready APK is kept only while the manifest still names its versionCode. A
                    // newer manifest replaces it.
                    ready != null && ready.manifest.versionCode == m.versionCode -> ready
                    // Latest is strictly newer than what's installed -> offer the update.
                    m.versionCode > installedVersionCode() -> State.Available(m)
                    // Installed is current or newer -> UpToDate (never "downgrade").
                    else -> State.UpToDate(System.currentTimeMillis())
                }
            }
            .onFailure { e ->
                // A failed check must visibly stop the spinner, so surface an error state.
                Log.e("AppUpdater", "update check failed: ${manifestUrl()}", e)
                // A failed check never discards a ready APK. The trim drops the trailing space
                // when the exception has no message.
                state = ready ?: State.Error("Could not check for updates. ${e.message.orEmpty()}".trim(), null)
            }
    }

    /** Download the APK of the manifest held by the current state to a version-named file
     *  under the cache directory and mark it ready to install. Does nothing without a manifest. */
    suspend fun download() {
        // Retrying from Downloading or Error reuses that state's manifest and restarts the
        // download from zero.
        val m = when (val s = state) {
            is State.Available -> s.manifest
            is State.Downloading -> s.manifest
            is State.ReadyToInstall -> s.manifest
            is State.Error -> s.manifest
            else -> null
        } ?: return
        state = State.Downloading(m, 0f)
        // Without a versionName the file is named by versionCode, e.g. "bravotix-cfd-42.apk".
        val name = m.versionName.ifBlank { m.versionCode.toString() }
        val dir = File(appContext.cacheDir, "updates")
        dir.mkdirs()
        val dest = File(dir, "bravotix-cfd-$name.apk")
        withContext(Dispatchers.IO) {
            runCatching {
                // The file name comes from the manifest's versionName, so a name containing path
                // separators or ".." could resolve outside the updates directory. This rejects any
                // name whose canonical parent is not exactly that directory.
                require(dest.canonicalFile.parentFile == dir.canonicalFile) { "Invalid update file name." }
                downloadFile(m, dest)
            }
        }
            .onSuccess { file -> state = State.ReadyToInstall(m, file) }
            .onFailure { e ->
                Log.e("AppUpdater", "update download failed: ${m.apkUrl}", e)
                state = State.Error(e.message ?: "Download failed.", m)
            }
    }

    fun open(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15_000
        conn.readTimeout = 60_000
        conn.instanceFollowRedirects = true
        conn.setRequestProperty("Cache-Control", "no-cache")
        conn.setRequestProperty("User-Agent", "bravotix-cfd/${getInstalledVersionName()}")
        return conn
    }
    fun httpGetText(): String = open(manifestUrl()).run {
        try {
            // Non-2xx responses throw "HTTP <code>", which ends up in the Error message.
            if (responseCode !in 200..299) error("HTTP $responseCode")
            inputStream.bufferedReader().use { it.readText() }
        } finally { disconnect() }
    }
    /** Streams [url] into [dest], reporting (bytes so far, content length) every 256 KiB and at the end. */
    fun httpDownload(url: String, dest: File, progress: (cur: Long, total: Long) -> Unit) = open(url).run {
        try {
            if (responseCode !in 200..299) error("HTTP $responseCode")
            val total = contentLengthLong
            inputStream.use { input -> dest.outputStream().use { out ->
                val buf = ByteArray(64 * 1024); var cur = 0L; var lastReported = 0L
                while (true) { val n = input.read(buf); if (n < 0) break; out.write(buf, 0, n)
                    // Progress is reported at most once per 256 KiB, which is every four full 64
                    // KiB reads, to limit state updates.
                    cur += n.toLong(); if (cur - lastReported >= 256 * 1024) { lastReported = cur
                        progress(cur, total) } }
                // A final report delivers the remaining bytes that fell under the 256 KiB
                // threshold.
                progress(cur, total) } }
        } finally { disconnect() }
    }

    /** SHA-256 of [file] as lowercase hex. */
    fun sha256Of(file: File): String = MessageDigest.getInstance("SHA-256").run {
        file.inputStream().use { s -> val b = ByteArray(64 * 1024); while (true) { val n = s.read(b); if (n < 0) break; update(b, 0, n) } }
        // "%02x" keeps leading zeros, giving two hex characters per byte and 64 in total.
        digest().joinToString("") { "%02x".format(it) } }

    private fun downloadFile(m: Manifest, dest: File): File {
        httpDownload(m.apkUrl, dest) { cur, total ->
            val size = if (total > 0) total else m.sizeBytes
            if (size > 0) state = State.Downloading(m, cur.toFloat() / size)
        }
        // A blank sha256 in the manifest skips verification. On a mismatch the file is deleted so
        // a bad APK is never left behind to be offered for install.
        if (m.sha256.isNotBlank() && !sha256Of(dest).equals(m.sha256, ignoreCase = true)) {
            dest.delete()
            error("Checksum mismatch")
        }
        return dest
    }

    /**
     * The installed build's versionCode, from the running package. This is what the latest-wins
     * decision compares against the manifest's versionCode. Returns 0 if the code can't be read so
     * any published build is treated as newer.
     */
    private fun installedVersionCode(): Int = runCatching {
        val pi = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // API 28+ has the 64-bit versionCode; clamp into Int for comparison.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            pi.longVersionCode.toInt()
        else @Suppress("DEPRECATION") pi.versionCode
    }.getOrDefault(0)

    data class Manifest(
        val versionCode: Int,
        val versionName: String,
        val apkUrl: String,
        val sha256: String,
        val sizeBytes: Long,
        val minVersionCode: Int,
        val notes: String,
    )

    private fun parseManifest(raw: String): Manifest {
        // A missing versionCode or apkUrl makes getInt or getString throw, so check() takes its
        // failure path.
        val o = JSONObject(raw)
        return Manifest(
            versionCode = o.getInt("versionCode"),
            versionName = o.optString("versionName"),
            apkUrl = o.getString("apkUrl"),
            sha256 = o.optString("sha256"),
            sizeBytes = o.optLong("sizeBytes"),
            minVersionCode = o.optInt("minVersionCode", 0),
            notes = o.optString("notes"),
        )
    }
}
