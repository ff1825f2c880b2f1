package io.github.misanor.clientserver.models.notifications

import io.github.misanor.clientserver.models.events.RoomEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Actions are strings or objects on the wire, so they stay JSON.
 */
@Serializable
class Notification(
    val actions: List<JsonElement>,
    val event: RoomEvent<JsonObject, JsonObject>,
    @SerialName("profile_tag") val profileTag: String? = null,
    val read: Boolean,
    @SerialName("room_id") val roomId: String,
    val ts: Long,
)
