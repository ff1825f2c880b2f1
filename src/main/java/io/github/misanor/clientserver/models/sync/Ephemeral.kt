/*
 * Serializable wrapper for a list of events; a missing list decodes as empty.
 */
package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

@Serializable
data class Ephemeral(
    val events: List<Event> = emptyList()
)
