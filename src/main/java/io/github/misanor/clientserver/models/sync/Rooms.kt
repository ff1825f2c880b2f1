package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

/**
 * The rooms of a sync answer by room ID; a missing kind decodes as an empty map.
 */
@Serializable
data class Rooms(
    val invite: Map<String, InvitedRoom> = emptyMap(),
    val knock: Map<String, KnockedRoom> = emptyMap(),
)
