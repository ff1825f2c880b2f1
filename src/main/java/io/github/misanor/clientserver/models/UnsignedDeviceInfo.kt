package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unsigned information attached to a device.
 *
 * @param deviceDisplayName The display name of the device, if any.
 */
@Serializable
data class UnsignedDeviceInfo(
    @SerialName("device_display_name")
    val deviceDisplayName: String? = null,
)
