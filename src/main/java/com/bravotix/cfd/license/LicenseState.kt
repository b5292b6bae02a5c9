/*
 * Models the license check's outcomes: still checking, not activated, valid, grace period with
 * remaining days, or locked with a reason.
 */
package com.bravotix.cfd.license

sealed interface LicenseState {
    data object Checking : LicenseState

    data object NotActivated : LicenseState

    data class Valid(
        val info: LicenseInfo,
    ) : LicenseState

    data class GracePeriod(
        val info: LicenseInfo,
        val daysLeft: Int,
    ) : LicenseState

    data class Locked(
        val reason: String,
    ) : LicenseState
}
