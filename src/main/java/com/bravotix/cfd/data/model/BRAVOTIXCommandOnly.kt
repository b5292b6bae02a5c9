/*
 * Serializable wrapper whose only field, cmd, holds a single command.
 */
package com.bravotix.cfd.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BRAVOTIXCommandOnly(
    val cmd: BRAVOTIXCommand
)
