/*
 * Serializable wrapper that reads the JSON key knock_state into an optional KnockState, which is
 * null when the key is absent.
 */
package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class KnockedRoom(
    // The knock state.
        @SerialName("knock_state")
    val knockState: KnockState? = null
)
