package io.github.misanor.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A state event cut down to what a user who is not in the room may see.
 */
@Serializable
data class StrippedState(
    val content: JsonObject,
    @SerialName("state_key") val stateKey: String,
    val type: String,
    val sender: String,
)
