package com.bravotix.cfd.license

import kotlinx.serialization.Serializable

/**
 * 已授权许可信息。
 */
@Serializable
data class LicenseInfo(
    val keyCode: String,
    val tenantId: String,
    val tenantName: String? = null,
    /** 租户数据 schema 名。 */
    val dataSchema: String,
    val deviceType: String? = null,
    /** 到期时间（unix millis）。 */
    val expiresAtMillis: Long? = null,
    /** 最近一次校验的时间（unix millis）。 */
    val lastValidatedAtMillis: Long = 0,
    val features: Map<String, Boolean>? = null,
    /** 终端编码。 */
    val terminalCode: String? = null,
)
