package com.bravotix.cfd.network

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Base64
import android.util.Log

import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.data.model.BRAVOTIXCommand
import com.bravotix.cfd.data.model.BRAVOTIXMessage
import com.bravotix.cfd.data.serialization.BravotixJson

import java.io.BufferedReader
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import kotlinx.serialization.Serializable

class BRAVOTIXServer(private val appContext: Context) {

    sealed interface HandshakeOutcome { data object Proceed : HandshakeOutcome; data object Close : HandshakeOutcome }

    // ---- Observable state ----
    private val _connectionState = MutableStateFlow<CFDConnectionState>(CFDConnectionState.NotListening.INSTANCE)
    val connectionState: StateFlow<CFDConnectionState> = _connectionState.asStateFlow()

    private val _order = MutableStateFlow<OCPOSCFDOrder?>(null)
    val order: StateFlow<OCPOSCFDOrder?> = _order.asStateFlow()

    // ---- NSD ----
    private val nsdManager = appContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    private var registrationListener: NsdManager.RegistrationListener? = null

    // ---- Server state ----
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var serverSocket: ServerSocket? = null
    private var activeSocket: Socket? = null
    private var activeReadJob: Job? = null         // read loop for the current client
    private var acceptJob: Job? = null
    private var restartJob: Job? = null            // scheduled bind restart after a failure
    @Volatile
    private var retryCount = 0                     // consecutive failed binds, for backoff
    @Volatile
    private var running = false

    // Advertised identity; blank values fall back to the device's own name and id when advertising.
    @Volatile
    private var deviceName: String = com.bravotix.cfd.network.deviceName(appContext)
    @Volatile
    private var deviceId: String = com.bravotix.cfd.network.deviceIdentifier(appContext)

    // LAN pairing credentials: the provider returns the Base64 pairing secret used in the handshake.
    // A null secret rejects every connection (secure by default).
    @Volatile
    private var lanSecretProvider: () -> String? = { null }
    @Volatile
    private var storeIdProvider: () -> String = { "" }

    /**
     * Starts the listener. [port] is not used for binding: the OS picks an ephemeral port (`ServerSocket(0)`)
     * and NSD advertises the real `localPort` (see [bind]).
     */
    @Suppress("UNUSED_PARAMETER")
    fun start(deviceName: String, deviceId: String, port: Int, lanPairingSecret: String?, storeId: String = "") {
        // A second start() while running is ignored entirely, including its new name, secret and
        // store id.
        if (running) return
        running = true
        this.deviceName = deviceName
        this.deviceId = deviceId
        // This replaces any provider set earlier by setLanCredentialsProvider. A provider set
        // after start() wins instead.
        this.lanSecretProvider = { lanPairingSecret }
        this.storeIdProvider = { storeId }
        retryCount = 0
        restartJob?.cancel(); restartJob = null
        // Only the first bind is tracked here; rebinds launched by scheduleRestart are not.
        acceptJob = scope.launch { bind() }
    }

    /** Supplies the Base64 LAN-pairing secret used in the handshake. A null secret rejects every connection. */
    fun setLanCredentialsProvider(lanSecretProvider: () -> String?) {
        this.lanSecretProvider = lanSecretProvider
    }

    /**
     * Binds the server socket on an ephemeral port, advertises that port over NSD, then blocks in the accept
     * loop until the server socket closes. While running, a failed bind or a closed socket schedules a restart
     * with exponential backoff.
     */
    private suspend fun bind() {
        try {
            val socket = ServerSocket(0).apply { reuseAddress = true }
            serverSocket = socket
            val newPort = socket.localPort
            Log.i("BRAVOTIXServer", "Server bound to port $newPort")
            // The service is advertised before accepting, and retries reset only after both bind
            // and registration calls return.
            registerNsdService(newPort)
            retryCount = 0
            restartJob?.cancel(); restartJob = null
            _connectionState.update { CFDConnectionState.Listening(newPort) }
            // Blocks until the server socket closes, accepting connections as they come in.
            withContext(Dispatchers.IO) { acceptConnections(socket) }
            // acceptConnections returned, meaning the server socket was closed. If that wasn't an intentional
            // stop(), rebind.
            if (running) scheduleRestart()
        } catch (e: Throwable) {
            if (running) {
                Log.e("BRAVOTIXServer", "Failed to start server", e)
                _connectionState.update { CFDConnectionState.Error(e.message ?: "start failed") }
                scheduleRestart()
            }
        }
    }

    private fun acceptConnections(socket: ServerSocket) {
        while (true) {
            try {
                val client = socket.accept()
                Log.i("BRAVOTIXServer", "Accepted connection from ${client.remoteSocketAddress}")
                handleConnection(client)
            } catch (e: Throwable) {
                // Any exception ends the loop; it is logged only when the close was not caused by
                // stop().
                if (running && !socket.isClosed) {
                    Log.e("BRAVOTIXServer", "accept() error", e)
                }
                break
            }
        }
    }

    private fun handleConnection(socket: Socket) {
        scope.launch(Dispatchers.IO) {
            try {
                val input = socket.getInputStream().bufferedReader()
                val output = socket.getOutputStream()

                // LAN pairing/auth handshake: challenge-response
                // + mutual proof + POS store check, before any order is trusted.
                if (performHandshake(socket, input, output) == HandshakeOutcome.Close) {
                    try {
                        socket.close()
                    } catch (ignored: Throwable) {
                    }
                    onConnectionClosed(socket)
                    return@launch
                }
                // Only one client is served. A new connection that passes the handshake evicts the
                // previous one, whose read loop then ends and calls onConnectionClosed with a socket
                // that is no longer active.
                synchronized(this@BRAVOTIXServer) {
                    // After stop() the peer is not kept; onConnectionClosed closes its socket.
                    if (!running) return@launch onConnectionClosed(socket)
                    activeReadJob?.cancel(); activeReadJob = coroutineContext[Job]
                    activeSocket?.let { previous ->
                        try {
                            previous.close()
                        } catch (ignored: Throwable) {
                        }
                    }

                    activeSocket = socket
                    // Only the newest connection is kept; re-advertise so the "connected" attribute reflects it.
                    serverSocket?.localPort?.let { registerNsdService(it) }
                    _connectionState.update { CFDConnectionState.Connected(socket.remoteSocketAddress.toString()) }
                }

                while (true) {
                    // A read error is treated like end of stream, which ends the loop.
                    val line = try {
                        input.readLine()
                    } catch (e: Throwable) {
                        null
                    } ?: break
                    handleMessage(line)
                }
            } catch (ignored: Throwable) {
                // connection closed / read error
            }
            // This is reached on end of stream, a read error or a thrown handshake error. The
            // handshake-rejected path already called it and returned.
            onConnectionClosed(socket)
        }
    }

    private fun handleMessage(payload: String) {
        // A malformed line is logged and skipped; the connection stays open.
        val msg = runCatching {
            BravotixJson.decodeFromString(BRAVOTIXMessage.serializer(), payload)
        }.getOrElse { e ->
            Log.w("BRAVOTIXServer", "Failed to decode message: ${e.message}; payload=$payload")
            return
        }

        Log.d("BRAVOTIXServer", "Received ${msg.cmd} from ${msg.deviceName}")

        when (msg.cmd) {
            BRAVOTIXCommand.NEWCFD -> {
                // NEWCFD without a payload leaves the current order unchanged.
                msg.payloadCFD?.let { cfdOrder ->
                    _order.update { cfdOrder }
                }
            }

            BRAVOTIXCommand.RESET -> {
                _order.update { null }
            }

            else -> {
                // Other commands aren't relevant to the CFD listener; ignore them.
            }
        }
    }

    @Synchronized
    private fun onConnectionClosed(socket: Socket) {
        Log.i("BRAVOTIXServer", "Connection from ${socket.remoteSocketAddress} closed")
        try {
            socket.close()
        } catch (ignored: Throwable) {
        }
        // A superseded socket closes after its replacement is already active. Without this
        // identity check, it would clear the newer client's order and advertise connected=0.
        if (activeSocket !== socket) return

        activeSocket = null
        _order.update { null }

        // Back to listening: re-advertise with connected=0 while the server socket is still bound.
        val port = serverSocket?.localPort ?: return
        if (running) {
            _connectionState.update { CFDConnectionState.Listening(port) }
        }
        // After stop() nothing is re-advertised, since stop() has already unregistered the
        // service.
        port.takeIf { running }?.let { registerNsdService(it) }
    }

    private fun registerNsdService(port: Int) {
        // A listener that is already registered cannot be registered again, so the old one is
        // unregistered and a new listener object is created every time.
        val previous = registrationListener
        if (previous != null) {
            try {
                nsdManager.unregisterService(previous)
            } catch (ignored: Throwable) {
            }
            registrationListener = null
        }

        val serviceInfo = NsdServiceInfo().apply {
            serviceName = "BRAVOTIX-CFD-Listener"
            serviceType = "_bravotix._tcp."
            this.port = port
            setAttribute("deviceType", "CFD")
            setAttribute(
                "deviceName",
                this@BRAVOTIXServer.deviceName.ifBlank { com.bravotix.cfd.network.deviceName(appContext) }
            )
            // Stable CFD identifier so the POS compares by identifier, not display name.
            setAttribute("deviceId", this@BRAVOTIXServer.deviceId.ifBlank { deviceIdentifier(appContext) })
            // This is read at registration time, so callers must set or clear activeSocket before
            // re-registering.
            setAttribute("connected", if (activeSocket != null) "1" else "0")
        }

        val listener = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {
                Log.i("BRAVOTIXServer", "NSD registered: ${info.serviceName} on port ${info.port}")
            }

            override fun onRegistrationFailed(info: NsdServiceInfo, code: Int) {
                Log.w("BRAVOTIXServer", "NSD registration failed (code=$code)")
                _connectionState.update { CFDConnectionState.Error("NSD registration failed: $code") }
            }

            override fun onServiceUnregistered(info: NsdServiceInfo) {
                Log.i("BRAVOTIXServer", "NSD unregistered: ${info.serviceName}")
            }

            override fun onUnregistrationFailed(info: NsdServiceInfo, code: Int) {
                Log.w("BRAVOTIXServer", "NSD unregistration failed (code=$code)")
            }
        }
        registrationListener = listener

        try {
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener)
        } catch (e: Throwable) {
            Log.e("BRAVOTIXServer", "registerService threw", e)
        }
    }

    /**
     * Schedules a rebind after [retryCount] failed attempts (2s, 4s, 8s, …, capped at 30s). Without this, a
     * `ServerSocket` bind/accept failure would leave the listener dead with no recovery path.
     */
    private fun scheduleRestart() {
        if (!running) return
        restartJob?.cancel()
        retryCount += 1
        // For example, attempt 1 waits 2s, 2 waits 4s, 3 waits 8s and 4 waits 16s. From attempt 5
        // on, 2^5 = 32 is capped to 30s. A successful bind resets retryCount to 0.
        val delaySec = minOf(2.0.pow(retryCount), 30.0)
        Log.w("BRAVOTIXServer", "Listener down — restarting in ${delaySec.toInt()}s (attempt #$retryCount)")
        val job = scope.launch {
            delay((delaySec * 1000).toLong())
            if (running) {
                try {
                    // Closing the old socket first lets its port go before a new ephemeral port is
                    // bound and advertised.
                    serverSocket?.close()           // make sure the dead accept loop is fully let go
                } catch (ignored: Throwable) {
                }
                serverSocket = null
                // This uses the outer scope rather than the current coroutine, so the new bind is
                // not a child of restartJob. The restartJob?.cancel() inside bind() therefore
                // cannot cancel the bind that is running.
                scope.launch { bind() }   // bind() itself blocks in acceptConnections's loop
            }
        }
        restartJob = job
    }

    @Synchronized
    fun stop() {
        if (!running) return
        // Cleared first so the exceptions raised by closing the sockets below are neither logged
        // as errors nor rescheduled by bind() or scheduleRestart().
        running = false
        restartJob?.cancel(); restartJob = null
        retryCount = 0

        registrationListener?.let { listener ->
            try {
                nsdManager.unregisterService(listener)
            } catch (ignored: Throwable) {
            }
            registrationListener = null
        }

        try {
            // Closing the server socket is what unblocks accept(). The accept loop then breaks and
            // bind() sees running == false, so it does not rebind.
            serverSocket?.close()
        } catch (ignored: Throwable) {
        }
        serverSocket = null

        activeReadJob?.cancel(); activeReadJob = null
        activeSocket?.let { socket ->
            try {
                socket.close()
            } catch (ignored: Throwable) {
            }
        }
        activeSocket = null

        // Cancelling alone cannot interrupt the blocking accept(); the socket close above does
        // that.
        acceptJob?.cancel()
        acceptJob = null

        _order.update { null }
        _connectionState.update { CFDConnectionState.NotListening.INSTANCE }
    }

    // ---- LAN pairing/auth handshake (mutual challenge–response)

    @Serializable
    private data class AuthMessage(
        val type: String? = null,
        val v: Int? = null,
        val deviceType: String? = null,
        val storeId: String? = null,
        val nonce: String? = null,
        val mac: String? = null,
        val reason: String? = null,
    )

    /**
     * Runs the AUTH_* handshake. The POS sends a nonce in AUTH_HELLO, we answer with our own nonce and store id,
     * the POS proves it holds the pairing secret with an HMAC over both nonces, and we reply with our own HMAC so
     * the POS can verify us. Mismatched store ids are rejected.
     */
    private fun performHandshake(
        socket: Socket,
        input: BufferedReader,
        output: OutputStream,
    ): HandshakeOutcome {
        fun fail(reason: String): HandshakeOutcome {
            sendAuth(output, AuthMessage("AUTH_FAIL", reason = reason))
            return HandshakeOutcome.Close
        }

        val secret = lanSecretProvider()
        // Peers that don't send AUTH_HELLO within 2s are rejected.
        socket.soTimeout = 2000
        val helloLine = try {
            input.readLine()
        } catch (silent: SocketTimeoutException) {
            Log.w("BRAVOTIXServer", "Rejecting silent peer — secure pairing required")
            return HandshakeOutcome.Close
        } ?: return HandshakeOutcome.Close
        val hello = runCatching { BravotixJson.decodeFromString(AuthMessage.serializer(), helloLine) }.getOrNull()

        if (hello == null || hello.type != "AUTH_HELLO") {
            Log.w("BRAVOTIXServer", "Rejecting legacy connection — secure pairing required")
            return HandshakeOutcome.Close
        }

        // Secure by default: no secret => reject everything
        // until pairing completes.
        if (secret == null) return fail("NOSECRET")

        /**
         * A missing nonce is reported as "MAC", the same reason as a bad proof.
         */
        val posNonce = hello.nonce?.takeIf { it.isNotBlank() } ?: return fail("MAC")
        /**
         * Base64 that fails to decode or yields zero bytes counts as having no secret.
         */
        val key = runCatching { Base64.decode(secret, Base64.DEFAULT) }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: return fail("NOSECRET")
        /**
         * 16 random bytes encode to a 24-character Base64 string with NO_WRAP.
         */
        val nonceB = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val nonce2 = Base64.encodeToString(nonceB, Base64.NO_WRAP)
        val ourStore = storeIdProvider()
        sendAuth(
            output,
            AuthMessage("AUTH_CHALLENGE", v = 1, deviceType = "CFD", storeId = ourStore, nonce = nonce2),
        )

        val proofLine = input.readLine() ?: return HandshakeOutcome.Close
        val proof = runCatching { BravotixJson.decodeFromString(AuthMessage.serializer(), proofLine) }.getOrNull()
        if (proof?.type != "AUTH_PROOF") return fail("MAC")
        val mac = proof!!.mac?.takeIf { it.isNotBlank() } ?: return fail("MAC")
        /**
         * Both nonces are bound into the message, as "POS|<POS nonce>|<our nonce>". A fresh
         * 16-byte nonce2 per connection means a proof from an earlier session never matches.
         */
        val expectedPos = hmacSha256(key, "POS|$posNonce|$nonce2")
        val gotPos = runCatching { Base64.decode(mac, Base64.DEFAULT) }.getOrNull()
        /**
         * MessageDigest.isEqual compares the whole arrays. An undecodable or wrong-length MAC
         * fails.
         */
        if (gotPos == null || !MessageDigest.isEqual(expectedPos, gotPos)) return fail("MAC")

        /**
         * The store id is checked only after the MAC passes, so only a peer holding the secret
         * learns of a store mismatch. A blank id on either side skips the check.
         */
        val posStore = hello.storeId ?: ""
        if (ourStore.isNotEmpty() && posStore.isNotEmpty() && ourStore != posStore) {
            return fail("STORE")
        }

        /**
         * The "DISP" prefix makes our proof differ from the POS proof over the same nonces, so
         * echoing the POS's own MAC back would not verify.
         */
        val ourProof = Base64.encodeToString(hmacSha256(key, "DISP|$posNonce|$nonce2"), Base64.NO_WRAP)
        sendAuth(output, AuthMessage("AUTH_OK", mac = ourProof))
        Log.i("BRAVOTIXServer", "LAN pairing authenticated (${socket.remoteSocketAddress})")
        /**
         * 0 means no timeout: once paired, the order stream may stay idle indefinitely.
         */
        socket.soTimeout = 0
        return HandshakeOutcome.Proceed
    }

    companion object {
        /**
         * Kotlin's toByteArray() encodes as UTF-8, so both sides must hash the UTF-8 bytes of the
         * same string.
         */
        private fun hmacSha256(key: ByteArray, message: String): ByteArray =
            Mac.getInstance("HmacSHA256")
                .apply { init(SecretKeySpec(key, "HmacSHA256")) }
                .doFinal(message.toByteArray())

        private fun sendAuth(output: OutputStream, msg: AuthMessage) {
            // Messages are newline-delimited JSON, one per line, matching the readLine() framing
            // on the receiving side.
            val line = BravotixJson.encodeToString(AuthMessage.serializer(), msg) + "\n"
            output.write(line.toByteArray())
            output.flush()
        }
    }
}
