/*
 * Serializable list of stripped state events, where an absent field decodes as an empty list.
 */
package io.github.misanor.clientserver.models.sync

import io.github.misanor.events.StrippedState
import kotlinx.serialization.Serializable

@Serializable
public data class KnockState(
    val events: List<StrippedState> = emptyList()
)
