package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

/**
 * @param events The messages sent straight to this device.
 */
@Serializable
data class ToDevice(val events: List<Event> = emptyList())
