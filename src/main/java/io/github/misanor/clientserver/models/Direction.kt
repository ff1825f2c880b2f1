package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The direction to page a timeline in, "f" or "b" on the wire.
 */
@Serializable
enum class Direction {
    /**
     * These are the values sent as dir. The stub treats "b" as backwards and anything else as
     * forwards.
     */
    @SerialName("f") FORWARDS,
    @SerialName("b") BACKWARDS
}
