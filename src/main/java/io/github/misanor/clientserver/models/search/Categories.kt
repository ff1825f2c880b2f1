/*
 * Search categories for serialization; roomEvents maps to JSON key room_events and is null when
 * that key is absent.
 */
package io.github.misanor.clientserver.models.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Categories(
    /**
     * Criteria for searching room events.
     */
    @SerialName("room_events") val roomEvents: RoomEventsCriteria? = null
)
