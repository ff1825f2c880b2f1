package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

/**
 * @param events The presence updates of other users.
 */
@Serializable
data class Presence(val events: List<Event> = emptyList())
