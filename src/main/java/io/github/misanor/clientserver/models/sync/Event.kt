/*
 * Serializable event with raw JSON content and a type; an absent sender decodes as null.
 */
package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Event(
    val content: JsonObject,
    val type: String,
    val sender: String? = null
)
