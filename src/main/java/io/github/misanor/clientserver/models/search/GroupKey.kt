package io.github.misanor.clientserver.models.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What results are grouped by, "room_id" or "sender" on the wire.
 */
@Serializable
enum class GroupKey {
    /**
     * These are the JSON values; ModelsTest decodes "room_id" as ROOM_ID.
     */
    @SerialName("room_id") ROOM_ID,
    @SerialName("sender") SENDER
}
