/*
 * User presence states, sent and read as their lowercase serial names, such as "unavailable".
 */
package io.github.misanor.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Presence {
    @SerialName("online") ONLINE,
    @SerialName("offline") OFFLINE,
    @SerialName("unavailable") UNAVAILABLE
}
