package com.bravotix.cfd.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.foundation.lazy.LazyListItemAnimator
import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.foundation.lazy.LazyListMeasuredItemProvider
import androidx.compose.foundation.lazy.layout.DummyHandle
import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import androidx.compose.ui.unit.IntOffset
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

    val prefs: Any
    val _deviceId: Any?
    val _appearance: Any
    val deviceName: Any
    val deviceId: Any
    val appearance: Any
    var _deviceName: Any? = null

    /**
     * Mode 1 builds a tooltip popup window and any other value builds the settings store, so each
     * field's type depends on the constructor used. The casts in later methods only succeed on an
     * instance built by the matching constructor.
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
                params.setTitle("TooltipPopup")
                params.packageName = context.packageName
                // The numbers are platform constants: 1002 is TYPE_APPLICATION_SUB_PANEL, -2 is
                // WRAP_CONTENT, -3 is PixelFormat.TRANSLUCENT, and flags 24 is FLAG_NOT_FOCUSABLE
                // (8) | FLAG_NOT_TOUCHABLE (16).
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
                // A missing key and a stored null both become "", so the flow value is never null.
                val nameFlow = MutableStateFlow(sharedPreferences.getString("deviceName", "") ?: "")
                _deviceName = nameFlow
                deviceName = nameFlow.asStateFlow()
                val idFlow = MutableStateFlow(sharedPreferences.getString("deviceId", "") ?: "")
                _deviceId = idFlow
                deviceId = idFlow.asStateFlow()
                // A missing or unrecognised stored value falls back to Appearance.SYSTEM.
                val rawAppearance = sharedPreferences.getString("appearance", null)
                val appearanceFlow = MutableStateFlow(
                    Appearance.entries.firstOrNull { it.rawValue == rawAppearance } ?: Appearance.SYSTEM
                )
                _appearance = appearanceFlow
                appearance = appearanceFlow.asStateFlow()
            }
        }
    }

    /**
     * Scratch state for list item animation; the lists and set are reused on every measure pass.
     */
    constructor() {
        prefs = LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>()
        _deviceId = LinkedHashSet<Any>()
        _appearance = ArrayList<LazyListMeasuredItem>()
        deviceName = ArrayList<LazyListMeasuredItem>()
        deviceId = ArrayList<LazyListMeasuredItem>()
        appearance = ArrayList<LazyListMeasuredItem>()
    }

    /**
     * The state stays Checking until checkLicense or activate sets it.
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
        appearance = Json { ignoreUnknownKeys = true }
        val state = MutableStateFlow<LicenseState>(LicenseState.Checking)
        _deviceName = state
        deviceName = state.asStateFlow()
        // 더는 사용하지 않는 레거시 storeId 값 정리.
        if (sharedPreferences.contains(LEGACY_STORE_ID)) {
            sharedPreferences.edit().remove(LEGACY_STORE_ID).apply()
        }
    }

    suspend fun checkLicense() {
        val state = _deviceName as MutableStateFlow<LicenseState>
        val json = appearance as Json
        val info = loadSavedLicense()
        if (info == null) {
            state.value = LicenseState.NotActivated
            return
        }
        // This uses the stored expiry, and a null expiry never counts as expired. It only matters
        // when the server gives no usable answer; a decoded response overrides it.
        val expired = info.expiresAtMillis != null && info.expiresAtMillis < System.currentTimeMillis()

        try {
            val (status, text) = withContext(Dispatchers.IO) {
                post("/device/validate", deviceBody(info.keyCode))
            }
            // A non-200 status or an undecodable body is handled like a network failure: offline
            // grace, not a lock.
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
                // Null server fields keep the stored values. Resetting lastValidatedAtMillis
                // restarts the offline grace window.
                val updated = info.copy(
                    deviceType = data.deviceType ?: info.deviceType,
                    expiresAtMillis = data.expiresAt.parseIsoMillis() ?: info.expiresAtMillis,
                    lastValidatedAtMillis = System.currentTimeMillis(),
                    features = data.features ?: info.features,
                    terminalCode = data.terminalCode ?: info.terminalCode,
                )
                // The record is saved before the state changes, so a later checkLicense loads the
                // refreshed record.
                persist(updated)
                persistLanCredentials(data.lanSecret, data.storeId)
                val logoUrl = data.logoDisplayUrl
                appContext?.let { ctx -> StoreLogoCache.sync(ctx, logoUrl) }
                state.value = LicenseState.Valid(updated)
                return
            }
            // Any unrecognised code locks with a generic message.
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

    suspend fun activate(keyCode: String): LicenseInfo {
        val json = appearance as Json
        // The key is trimmed and uppercased, and that same form is both sent and stored.
        val code = keyCode.trim().uppercase()
        val (status, text) = withContext(Dispatchers.IO) {
            post("/device/activate", deviceBody(code))
        }
        when (status) {
            200 -> {
                // A 200 body that fails to decode throws the decoding exception instead of a
                // LicenseException.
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
                // If the 409 body has no readable code, the result defaults to DEVICE_MISMATCH.
                val errCode = runCatching {
                    json.decodeFromString(CfdLicenseManager.ErrCode.serializer(), text).code
                }.getOrNull()
                throw LicenseException(
                    if (errCode == "TYPE_MISMATCH") LicenseError.TYPE_MISMATCH
                    else LicenseError.DEVICE_MISMATCH
                )
            }
            403 -> {
                // If the 403 body has no readable code, the result defaults to REVOKED.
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
        val editor = (prefs as SharedPreferences).edit()
        // A blank secret never overwrites a stored one. An empty storeId, however, is still
        // written, because only null skips the write.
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
        // An unchanged value skips both the disk write and the flow emission.
        if (value == flow.value) return
        (prefs as SharedPreferences).edit().putString("deviceId", value).apply()
        flow.value = value
    }

    fun setDeviceName(value: String) {
        val flow = _deviceName as MutableStateFlow<String>
        if (value == flow.value) return
        (prefs as SharedPreferences).edit().putString("deviceName", value).apply()
        flow.value = value
    }

    private fun loadSavedLicense(): LicenseInfo? {
        // A missing or undecodable record yields null, which checkLicense reports as NotActivated.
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
     * The id and name providers are called on every request, so the current values are sent.
     */
    fun deviceBody(keyCode: String): Map<String, Any?> = mapOf(
        "keyCode" to keyCode,
        "deviceId" to (_deviceId as () -> Any?)(),
        "deviceType" to "CFD",
        "deviceName" to (_appearance as () -> Any?)(),
        "deviceModel" to (Build.MODEL ?: "Android"),
        "osVersion" to "Android ${Build.VERSION.RELEASE}",
    )

    @Suppress("LongParameterList")
    fun onMeasured(
        consumedScroll: Int,
        layoutWidth: Int,
        layoutHeight: Int,
        positionedItems: MutableList<LazyListMeasuredItem>,
        measuredItemProvider: LazyListMeasuredItemProvider,
        isLookingAhead: Boolean,
        hasLookaheadOccurred: Boolean,
    ) {
        val movingInFromEndBound = deviceName as ArrayList<LazyListMeasuredItem>
        val movingInFromStartBound = _appearance as ArrayList<LazyListMeasuredItem>
        val movingAwayKeys = _deviceId as LinkedHashSet<Any>
        val movingAwayToEndBound = appearance as ArrayList<LazyListMeasuredItem>
        val movingAwayToStartBound = deviceId as ArrayList<LazyListMeasuredItem>
        val keyToItemInfoMap = prefs as LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>
        // The previous pass's key map is read before it is replaced, so it can be compared with
        // the current keys below.
        val previousKeyIndexMap = _deviceName as LazyLayoutKeyIndexMap?
        val keyIndexMap = measuredItemProvider.itemProvider.keyIndexMap
        _deviceName = keyIndexMap

        for (itemIndex in 0 until positionedItems.size) {
            val item = positionedItems[itemIndex]
            for (placeableIndex in 0 until item.placeables.size) {
                item.placeables[placeableIndex].parentData
            }
        }

        // With no tracked items there is nothing to animate; the previous key map is reset to
        // DummyHandle.
        if (keyToItemInfoMap.isEmpty()) {
            keyToItemInfoMap.clear()
            _deviceName = DummyHandle
            return
        }

        positionedItems.firstOrNull()
        IntOffset(0, consumedScroll)
        // Animations are set up in the lookahead pass, or in the main pass when no lookahead ran.
        val shouldSetupAnimations = isLookingAhead || !hasLookaheadOccurred

        // Every tracked key starts as moving away and is removed once it appears among the
        // positioned items.
        movingAwayKeys.addAll(keyToItemInfoMap.keys)
        for (itemIndex in 0 until positionedItems.size) {
            val item = positionedItems[itemIndex]
            val placeables = item.placeables
            movingAwayKeys.remove(item.key)
            for (placeableIndex in 0 until placeables.size) {
                placeables[placeableIndex].parentData
            }
            keyToItemInfoMap.remove(item.key)
        }

        if (shouldSetupAnimations && previousKeyIndexMap != null) {
            if (movingInFromStartBound.size > 1) {
                movingInFromStartBound.sortByDescending { previousKeyIndexMap.getIndex(it.key) }
            }
            if (movingInFromStartBound.size > 0) {
                val item = movingInFromStartBound[0]
                val mainAxisOffset = 0 - item.sizeWithSpacings
                keyToItemInfoMap.getValue(item.key)
                IntOffset(item.getOffset(0).x, mainAxisOffset)
                throw NullPointerException()
            }
            if (movingInFromEndBound.size > 1) {
                movingInFromEndBound.sortBy { previousKeyIndexMap.getIndex(it.key) }
            }
            if (movingInFromEndBound.size > 0) {
                val item = movingInFromEndBound[0]
                item.sizeWithSpacings
                keyToItemInfoMap.getValue(item.key)
                IntOffset(item.getOffset(0).x, layoutHeight)
                throw NullPointerException()
            }
        }

        for (key in movingAwayKeys) {
            val index = keyIndexMap.getIndex(key)
            // An index of -1 means the key is no longer in the data set, so only its map entry is
            // dropped.
            if (index != -1) {
                measuredItemProvider.getAndMeasure(index).nonScrollableItem = true
                keyToItemInfoMap.getValue(key)
                throw NullPointerException()
            }
            keyToItemInfoMap.remove(key)
        }

        if (movingAwayToStartBound.size > 1) {
            movingAwayToStartBound.sortByDescending { keyIndexMap.getIndex(it.key) }
        }
        var accumulatedOffset = 0
        // Items stack above the start edge. For example, with sizes 40 then 60 and no lookahead,
        // the offsets are -40 and -100.
        for (index in 0 until movingAwayToStartBound.size) {
            val item = movingAwayToStartBound[index]
            accumulatedOffset += item.sizeWithSpacings
            val mainAxisOffset = if (isLookingAhead) {
                positionedItems.first().offset - accumulatedOffset
            } else {
                0 - accumulatedOffset
            }
            item.position(mainAxisOffset, layoutWidth, layoutHeight)
            if (shouldSetupAnimations) {
                startPlacementAnimationsIfNeeded(item)
            }
        }

        if (movingAwayToEndBound.size > 1) {
            movingAwayToEndBound.sortBy { keyIndexMap.getIndex(it.key) }
        }
        var accumulatedEndOffset = 0
        // Items stack past the end edge, and the offset is taken before adding the item's own
        // size. With layoutHeight 800 and sizes 40 then 60, the offsets are 800 and 840.
        for (index in 0 until movingAwayToEndBound.size) {
            val item = movingAwayToEndBound[index]
            val mainAxisOffset = if (isLookingAhead) {
                val lastItem = positionedItems.last()
                lastItem.offset + lastItem.sizeWithSpacings + accumulatedEndOffset
            } else {
                layoutHeight + accumulatedEndOffset
            }
            accumulatedEndOffset += item.sizeWithSpacings
            item.position(mainAxisOffset, layoutWidth, layoutHeight)
            if (shouldSetupAnimations) {
                startPlacementAnimationsIfNeeded(item)
            }
        }

        // Reversing restores ascending index order before the items are prepended, so
        // positionedItems stays in list order.
        movingAwayToStartBound.reverse()
        positionedItems.addAll(0, movingAwayToStartBound)
        positionedItems.addAll(movingAwayToEndBound)
        // Clearing the shared buffers means the next pass starts empty.
        movingInFromStartBound.clear()
        movingInFromEndBound.clear()
        movingAwayToStartBound.clear()
        movingAwayToEndBound.clear()
        movingAwayKeys.clear()
    }

    fun startPlacementAnimationsIfNeeded(item: LazyListMeasuredItem) {
        val keyToItemInfoMap = prefs as LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>
        keyToItemInfoMap.getValue(item.key)
        throw NullPointerException()
    }

    companion object {
        private const val KEY_LICENSE_INFO = "license-info"

        private const val LEGACY_STORE_ID = "bravotix.cfd.storeId"

        // LAN 자격증명 저장 키.
        const val SP_LAN_SECRET = "bravotix.cfd.lanSecret"
        const val SP_LAN_STORE_UUID = "bravotix.cfd.storeId.uuid"

        // 오프라인(네트워크) 검증 실패 시 마지막 성공 검증 이후 허용 일수 — 초과하면 Locked.
        private const val GRACE_DAYS = 7

        /** 오프라인 폴백 판정. */
        @JvmStatic
        fun offlineFallback(info: LicenseInfo): LicenseState {
            // Integer division truncates to whole days. For example, 3.5 days since the last
            // validation gives daysSince 3 and remaining 4, so the result is GracePeriod(info, 4).
            // At 7 full days remaining is 0 and the result is Locked. A clock set earlier than
            // lastValidatedAtMillis makes daysSince negative and remaining larger than 7.
            val daysSince = ((System.currentTimeMillis() - info.lastValidatedAtMillis) / 86_400_000L).toInt()
            val remaining = GRACE_DAYS - daysSince
            return if (remaining > 0) LicenseState.GracePeriod(info, remaining)
            else LicenseState.Locked("Server verification has failed for an extended period. Please check your network")
        }
    }
}
