package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One of the caller's devices; only device_id is required.
 */
@Serializable
data class Device(
    @SerialName("device_id") val deviceId: String,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("last_seen_ip") val lastSeenIp: String? = null,
    @SerialName("last_seen_ts") val lastSeenTs: Long? = null,
)
