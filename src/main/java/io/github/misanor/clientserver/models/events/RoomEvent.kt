package io.github.misanor.clientserver.models.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event of a room's timeline; unsigned may be absent.
 */
@Serializable
data class RoomEvent<Content, Unsigned>(
    val content: Content,
    val type: String,
    @SerialName("event_id") val eventId: String,
    val sender: String,
    @SerialName("origin_server_ts") val originServerTs: Long,
    val unsigned: Unsigned? = null,
)
