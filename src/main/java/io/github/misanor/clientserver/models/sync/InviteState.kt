/*
 * Wraps stripped state events; a missing events field deserializes as an empty list.
 */
package io.github.misanor.clientserver.models.sync

import io.github.misanor.events.StrippedState
import kotlinx.serialization.Serializable

@Serializable
data class InviteState(
    val events: List<StrippedState> = emptyList(),
)
