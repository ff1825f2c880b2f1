package io.github.misanor.clientserver.models.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A room event that sets a piece of the room's state, keyed by type and state_key.
 */
@Serializable
data class StateEvent<Content, Unsigned>(
    val content: Content,
    val type: String,
    @SerialName("event_id") val eventId: String,
    val sender: String,
    @SerialName("origin_server_ts") val originServerTs: Long,
    val unsigned: Unsigned? = null,
    @SerialName("state_key") val stateKey: String,
)
