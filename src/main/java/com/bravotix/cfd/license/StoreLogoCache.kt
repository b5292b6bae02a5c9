/*
 * Keeps one downloaded store logo file in app storage matched to a logo URL, with the last fetched
 * URL stored in shared preferences. sync runs on the IO dispatcher and downloads only when the URL
 * changed or the file is missing. A blank URL removes the file and the stored URL. Each change
 * increments the observable version counter. Download errors are swallowed, so the previous file
 * and URL stay in place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravotix.cfd.license

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max

object StoreLogoCache {
    /** Bumped whenever the logo file changes; the idle logo view redraws on it. */
    var version by mutableIntStateOf(0)

    suspend fun sync(
        context: Context,
        url: String?,
    ) {
        withContext<Unit>(Dispatchers.IO) {
            val prefs = context.getSharedPreferences("cfd_store_logo", Context.MODE_PRIVATE)
            // Null and whitespace-only URLs both become empty, for example "  " becomes "", and so
            // take the removal branch.
            val clean = url?.trim().orEmpty()
            val filesDir = appContext?.filesDir ?: return@withContext
            val dest = File(filesDir, "store_logo_display.png")

            if (clean.isEmpty()) {
                // The counter only moves when a URL was stored, so repeated empty syncs cause no
                // redraw.
                if (prefs.contains("bravotix.cfd.storeLogo.url")) {
                    runCatching { dest.delete() }
                    prefs.edit().remove("bravotix.cfd.storeLogo.url").apply()
                    version++
                }
                return@withContext
            }

            val cachedUrl = prefs.getString("bravotix.cfd.storeLogo.url", null)
            // A deleted file forces the same URL to be fetched again.
            if (cachedUrl == clean && dest.exists()) return@withContext
            // Non-HTTPS URLs are ignored without clearing the existing file or stored URL.
            if (!clean.startsWith("https://")) return@withContext

            runCatching {
                val connection = (URL(clean).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15_000
                    readTimeout = 30_000
                }
                try {
                    // Any status other than 200 leaves the cached file and stored URL unchanged.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@runCatching
                    val bytes = connection.inputStream.use { stream ->
                        val out = ByteArrayOutputStream(max(8_192, stream.available()))
                        val buffer = ByteArray(8_192)
                        var read = stream.read(buffer)
                        while (read >= 0) {
                            out.write(buffer, 0, read)
                            read = stream.read(buffer)
                        }
                        out.toByteArray()
                    }
                    // An empty body counts as a failure, so an existing logo is not overwritten
                    // with a zero-byte file.
                    if (bytes.isEmpty()) return@runCatching
                    FileOutputStream(dest).use { it.write(bytes) }
                    // The URL is stored only after the write succeeds, so a failed write leaves
                    // the old URL and the next sync retries.
                    prefs.edit().putString("bravotix.cfd.storeLogo.url", clean).apply()
                    version++
                } finally {
                    connection.disconnect()
                }
            }
        }
    }
}

// Registers the scope as a lifecycle observer once the lifecycle is at least INITIALIZED;
// otherwise cancels the scope's job.
internal fun bindStoreLogoLifecycle(
    scope: CoroutineScope,
    impl: LifecycleCoroutineScopeImpl,
) {
    val lifecycle = impl.lifecycle
    // INITIALIZED is the lowest state above DESTROYED, so only a destroyed lifecycle reaches the
    // cancel branch.
    if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(impl)
    } else {
        (scope.coroutineContext[Job] as Job?)?.cancel(null)
    }
}
