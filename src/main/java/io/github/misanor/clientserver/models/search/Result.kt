/*
 * Holds one serializable search hit: a required rank, with the matched event and its context
 * defaulting to null when absent.
 */
package io.github.misanor.clientserver.models.search

import io.github.misanor.clientserver.models.events.RoomEvent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Result(
        val rank: Double,
        val result: RoomEvent<JsonObject, JsonObject>? = null,
        val context: EventContext? = null
)
