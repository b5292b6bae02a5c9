/*
 * Keeps device settings and the device license on one object whose fields change meaning with the
 * constructor used, plus a third byte mode that holds tooltip window state. In settings mode,
 * values in the cfd_settings preferences are mirrored into StateFlows, and each setter writes the
 * preference before updating its flow. In license mode, checkLicense and activate post the key to
 * the license cloud, save the returned record and LAN credentials in cfd_license, and publish a
 * LicenseState. Every method casts the fields to the types its own constructor stored, so it must
 * run on an instance built by that constructor.
 */
package com.bravotix.cfd.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.ocinfosys.bravotix.cfd.R
import com.bravotix.cfd.license.CfdLicenseManager
import com.bravotix.cfd.license.LicenseError
import com.bravotix.cfd.license.LicenseException
import com.bravotix.cfd.license.LicenseInfo
import com.bravotix.cfd.license.LicenseState
import com.bravotix.cfd.license.StoreLogoCache
import com.bravotix.cfd.license.appContext
import com.bravotix.cfd.license.parseIsoMillis
import com.bravotix.cfd.ui.theme.Appearance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * 장치 설정/라이선스 저장소.
 *
 * 필드의 역할은 생성자에 따라 달라진다: 설정 저장소(cfd_settings), 라이선스 관리(cfd_license),
 * 툴팁 팝업 창, 리스트 아이템 애니메이터.
 */
@Suppress("UNCHECKED_CAST", "PropertyName")
class SettingsRepository {

    /**
     * The SharedPreferences in the settings and license constructors and the Context in mode 1;
     * every method here casts it to SharedPreferences.
     */
    val prefs: Any
    /**
     * The mutable device-id flow in settings mode, the getDeviceId supplier in license mode, and
     * the tooltip message TextView in mode 1.
     */
    val _deviceId: Any?
    val _appearance: Any
    /**
     * The read-only device-name flow in settings mode, the read-only LicenseState flow in license
     * mode, and a Rect in mode 1.
     */
    val deviceName: Any
    val deviceId: Any
    val appearance: Any
    /**
     * The backing flow that deviceName exposes, or the inflated tooltip view in mode 1; it starts
     * null until a constructor assigns it.
     */
    var _deviceName: Any? = null

    /**
     * Only mode 1 builds tooltip state; every other byte value, 0 included, takes the else branch
     * and builds the settings store.
     */
    constructor(context: Context, mode: Byte) {
        when (mode.toInt()) {
            1 -> {
                // 툴팁 팝업 창
                val params = WindowManager.LayoutParams()
                _appearance = params
                deviceName = Rect()
                deviceId = IntArray(2)
                appearance = IntArray(2)
                prefs = context
                val view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null)
                _deviceName = view
                _deviceId = view.findViewById<TextView>(R.id.message)
                // The window parameters are filled in after all fields are assigned; only the
                // title and package name depend on the context.
                params.setTitle("TooltipPopup")
                params.packageName = context.packageName
                params.type = 1002
                params.width = -2
                params.height = -2
                params.format = -3
                params.windowAnimations = R.style.Animation_AppCompat_Tooltip
                params.flags = 24
            }
            else -> {
                val sharedPreferences = context.applicationContext
                    .getSharedPreferences("cfd_settings", Context.MODE_PRIVATE)
                prefs = sharedPreferences
                // A missing key reads as an empty string, so the name and id flows never hold
                // null.
                val nameFlow = MutableStateFlow(sharedPreferences.getString("deviceName", "") ?: "")
                _deviceName = nameFlow
                deviceName = nameFlow.asStateFlow()
                val idFlow = MutableStateFlow(sharedPreferences.getString("deviceId", "") ?: "")
                _deviceId = idFlow
                deviceId = idFlow.asStateFlow()
                val rawAppearance = sharedPreferences.getString("appearance", null)
                // A stored value that matches no entry's rawValue, or no stored value at all,
                // gives Appearance.SYSTEM.
                val appearanceFlow = MutableStateFlow(
                    Appearance.entries.firstOrNull { it.rawValue == rawAppearance } ?: Appearance.SYSTEM
                )
                _appearance = appearanceFlow
                appearance = appearanceFlow.asStateFlow()
            }
        }
    }

    /**
     * The suppliers are stored without being called and are invoked each time deviceBody builds a
     * request, so the id and name sent are current at request time.
     */
    constructor(
        context: Context,
        getDeviceId: () -> String,
        getDeviceName: () -> String,
        getPairingCode: () -> String?,
    ) {
        _deviceId = getDeviceId
        _appearance = getDeviceName
        deviceId = getPairingCode
        val sharedPreferences = context.applicationContext
            .getSharedPreferences("cfd_license", Context.MODE_PRIVATE)
        prefs = sharedPreferences
        // Ignoring unknown keys lets server responses and saved records that carry extra fields
        // still decode.
        appearance = Json { ignoreUnknownKeys = true }
        // The state stays Checking until checkLicense, activate or removeLicense replaces it.
        val state = MutableStateFlow<LicenseState>(LicenseState.Checking)
        _deviceName = state
        deviceName = state.asStateFlow()
        // 더는 사용하지 않는 레거시 storeId 값 정리.
        if (sharedPreferences.contains(LEGACY_STORE_ID)) {
            // The legacy key is removed on each construction where it is present; the LAN store id
            // lives under a different key.
            sharedPreferences.edit().remove(LEGACY_STORE_ID).apply()
        }
    }

    /**
     * A missing or undecodable saved record gives NotActivated without any request. Otherwise the
     * server answer decides the state, and a failed request or unreadable answer falls back to the
     * expiry and grace-period rules.
     */
    suspend fun checkLicense() {
        val state = _deviceName as MutableStateFlow<LicenseState>
        val json = appearance as Json
        val info = loadSavedLicense()
        if (info == null) {
            state.value = LicenseState.NotActivated
            return
        }
        // The expiry is judged from the saved record before the request, and a null expiry never
        // counts as expired.
        val expired = info.expiresAtMillis != null && info.expiresAtMillis < System.currentTimeMillis()

        try {
            val (status, text) = withContext(Dispatchers.IO) {
                post("/device/validate", deviceBody(info.keyCode))
            }
            // A non-200 status, or a 200 body that fails to decode, leaves data null and is
            // handled like an offline failure.
            val data = if (status == 200) {
                runCatching {
                    json.decodeFromString(CfdLicenseManager.ValidateResponse.serializer(), text)
                }.getOrNull()
            } else null

            if (data == null) {
                state.value = if (expired) LicenseState.Locked("This license has expired") else offlineFallback(info)
                return
            }
            if (data.valid) {
                // Server fields replace saved ones only when non-null. Resetting
                // lastValidatedAtMillis restarts the offline grace window.
                val updated = info.copy(
                    deviceType = data.deviceType ?: info.deviceType,
                    expiresAtMillis = data.expiresAt.parseIsoMillis() ?: info.expiresAtMillis,
                    lastValidatedAtMillis = System.currentTimeMillis(),
                    features = data.features ?: info.features,
                    terminalCode = data.terminalCode ?: info.terminalCode,
                )
                // The record and credentials are saved before the state turns Valid, so observers
                // of Valid can read them from storage.
                persist(updated)
                persistLanCredentials(data.lanSecret, data.storeId)
                val logoUrl = data.logoDisplayUrl
                // With no appContext, the logo sync is skipped and validation still succeeds.
                appContext?.let { ctx -> StoreLogoCache.sync(ctx, logoUrl) }
                state.value = LicenseState.Valid(updated)
                return
            }
            // Any server code not listed, null included, locks with the generic message.
            state.value = when (data.code) {
                "DEVICE_MISMATCH" -> LicenseState.Locked("Device registration mismatch")
                "EXPIRED" -> LicenseState.Locked("This license has expired")
                "TYPE_MISMATCH" -> LicenseState.Locked("This key is not a CFD license key")
                "REVOKED" -> LicenseState.Locked("This license has been revoked. Please contact your administrator")
                else -> LicenseState.Locked("Unable to verify license")
            }
        } catch (e: Exception) {
            // 오프라인(네트워크) 오류는 유예/만료 기간 허용.
            state.value = if (expired) LicenseState.Locked("This license has expired") else offlineFallback(info)
        }
    }

    /**
     * The key is trimmed and upper-cased before sending, so " ab12 " is sent and stored as "AB12".
     * Failures are thrown rather than written to the state flow.
     */
    suspend fun activate(keyCode: String): LicenseInfo {
        val json = appearance as Json
        val code = keyCode.trim().uppercase()
        val (status, text) = withContext(Dispatchers.IO) {
            post("/device/activate", deviceBody(code))
        }
        when (status) {
            200 -> {
                // On a 200 whose body does not decode, the exception leaves activate before
                // anything is saved.
                val data = json.decodeFromString(CfdLicenseManager.ActivateResponse.serializer(), text)
                val info = LicenseInfo(
                    keyCode = code,
                    tenantId = data.tenantId,
                    tenantName = data.tenantName,
                    dataSchema = data.dataSchema,
                    deviceType = data.deviceType,
                    expiresAtMillis = data.expiresAt.parseIsoMillis(),
                    lastValidatedAtMillis = System.currentTimeMillis(),
                    features = data.features,
                    terminalCode = data.terminalCode,
                )
                persist(info)
                persistLanCredentials(data.lanSecret, data.storeId)
                val logoUrl = data.logoDisplayUrl
                appContext?.let { ctx -> StoreLogoCache.sync(ctx, logoUrl) }
                (_deviceName as MutableStateFlow<LicenseState>).value = LicenseState.Valid(info)
                return info
            }
            409 -> {
                // Only an explicit TYPE_MISMATCH code gives TYPE_MISMATCH; any other code or an
                // unreadable body gives DEVICE_MISMATCH.
                val errCode = runCatching {
                    json.decodeFromString(CfdLicenseManager.ErrCode.serializer(), text).code
                }.getOrNull()
                throw LicenseException(
                    if (errCode == "TYPE_MISMATCH") LicenseError.TYPE_MISMATCH
                    else LicenseError.DEVICE_MISMATCH
                )
            }
            403 -> {
                // Only an explicit EXPIRED code gives EXPIRED; anything else, an unreadable body
                // included, gives REVOKED.
                val errCode = runCatching {
                    json.decodeFromString(CfdLicenseManager.ErrCode.serializer(), text).code
                }.getOrNull()
                throw LicenseException(
                    if (errCode == "EXPIRED") LicenseError.EXPIRED else LicenseError.REVOKED
                )
            }
            404 -> throw LicenseException(LicenseError.INVALID_KEY)
            else -> throw LicenseException(
                LicenseError.SERVER, "Activation failed (HTTP $status)"
            )
        }
    }

    /**
     * activate/validate 응답의 LAN 자격증명을 저장한다.
     * lanSecret 이 비어 있거나 storeId 가 null 이면 해당 키는 건드리지 않는다.
     */
    fun persistLanCredentials(lanSecret: String?, storeId: String?) {
        // Both keys go through one editor applied once, and a blank secret or null store id leaves
        // the saved value in place.
        val editor = (prefs as SharedPreferences).edit()
        if (!lanSecret.isNullOrBlank()) {
            editor.putString(SP_LAN_SECRET, lanSecret)
        }
        if (storeId != null) {
            editor.putString(SP_LAN_STORE_UUID, storeId)
        }
        editor.apply()
    }

    fun setDeviceId(value: String) {
        val flow = _deviceId as MutableStateFlow<String>
        // An unchanged value returns early, which avoids a preference write and a flow emission.
        if (value == flow.value) return
        (prefs as SharedPreferences).edit().putString("deviceId", value).apply()
        flow.value = value
    }

    fun setDeviceName(value: String) {
        val flow = _deviceName as MutableStateFlow<String>
        // Same rule as setDeviceId: the preference is written first, then the flow is updated.
        if (value == flow.value) return
        (prefs as SharedPreferences).edit().putString("deviceName", value).apply()
        flow.value = value
    }

    fun setAppearance(value: Appearance) {
        val flow = _appearance as MutableStateFlow<Appearance>
        // The enum's rawValue is stored, and the settings constructor matches it back against the
        // entries.
        if (value == flow.value) return
        (prefs as SharedPreferences).edit().putString("appearance", value.rawValue).apply()
        flow.value = value
    }

    /** Removes the stored license record; the state becomes NotActivated. */
    fun removeLicense() {
        (prefs as SharedPreferences).edit().remove(KEY_LICENSE_INFO).apply()
        (_deviceName as MutableStateFlow<LicenseState>).value = LicenseState.NotActivated
    }

    /** JSON POST to the license cloud, whose base URL is the [KEY_CLOUD_URL] setting. */
    suspend fun post(path: String, body: Map<String, Any?>): Pair<Int, String> =
        CfdLicenseManager { (prefs as SharedPreferences).getString(KEY_CLOUD_URL, null) ?: DEFAULT_CLOUD_URL }
            .post(path, body.mapValues { it.value.toString() })

    private fun loadSavedLicense(): LicenseInfo? {
        // A missing key and a corrupt record both return null, which checkLicense treats as
        // NotActivated.
        val raw = (prefs as SharedPreferences).getString(KEY_LICENSE_INFO, null) ?: return null
        return runCatching {
            (appearance as Json).decodeFromString(LicenseInfo.serializer(), raw)
        }.getOrNull()
    }

    /** 라이선스 레코드를 로컬에 저장한다. */
    private fun persist(info: LicenseInfo) {
        (prefs as SharedPreferences).edit()
            .putString(KEY_LICENSE_INFO, (appearance as Json).encodeToString(LicenseInfo.serializer(), info))
            .apply()
    }

    /**
     * post converts each value with toString before sending. The model falls back to "Android"
     * when Build.MODEL is null.
     */
    fun deviceBody(keyCode: String): Map<String, Any?> = mapOf(
        "keyCode" to keyCode,
        "deviceId" to (_deviceId as () -> Any?)(),
        "deviceType" to "CFD",
        "deviceName" to (_appearance as () -> Any?)(),
        "deviceModel" to (Build.MODEL ?: "Android"),
        "osVersion" to "Android ${Build.VERSION.RELEASE}",
    )

    companion object {
        private const val KEY_LICENSE_INFO = "license-info"

        private const val LEGACY_STORE_ID = "bravotix.cfd.storeId"

        // License cloud base URL setting, and its default.
        const val KEY_CLOUD_URL = "bravotix.cfd.cloudUrl"
        // post reads the cloud URL setting on every call, so a changed value applies to the next
        // request, and this default is used while the key is absent.
        const val DEFAULT_CLOUD_URL = "https://license.example/api"

        // LAN 자격증명 저장 키.
        const val SP_LAN_SECRET = "bravotix.cfd.lanSecret"
        const val SP_LAN_STORE_UUID = "bravotix.cfd.storeId.uuid"

        // 오프라인(네트워크) 검증 실패 시 마지막 성공 검증 이후 허용 일수 — 초과하면 Locked.
        private const val GRACE_DAYS = 7

        /** 오프라인 폴백 판정. */
        @JvmStatic
        fun offlineFallback(info: LicenseInfo): LicenseState {
            // Integer division rounds down to whole days, so a last validation 2.5 days ago gives
            // 2 days and remaining 5, which yields GracePeriod(info, 5). At 7 or more days,
            // remaining is at most 0 and the state is Locked.
            val daysSince = ((System.currentTimeMillis() - info.lastValidatedAtMillis) / 86_400_000L).toInt()
            val remaining = GRACE_DAYS - daysSince
            return if (remaining > 0) LicenseState.GracePeriod(info, remaining)
            else LicenseState.Locked("Server verification has failed for an extended period. Please check your network")
        }
    }
}
