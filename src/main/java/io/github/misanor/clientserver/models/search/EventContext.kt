package io.github.misanor.clientserver.models.search

import io.github.misanor.clientserver.models.events.RoomEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The events around a search hit, with the tokens to page further from either side.
 */
@Serializable
class EventContext(
    val start: String? = null,
    val end: String? = null,
    @SerialName("events_before") val eventsBefore: List<RoomEvent<JsonObject, JsonObject>> = emptyList(),
    @SerialName("events_after") val eventsAfter: List<RoomEvent<JsonObject, JsonObject>> = emptyList(),
)
