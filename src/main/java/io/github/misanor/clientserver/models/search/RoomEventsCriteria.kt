package io.github.misanor.clientserver.models.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null order_by is left out, and the server orders by rank.
 */
@Serializable
class RoomEventsCriteria(
    @SerialName("search_term") val searchTerm: String,
    @SerialName("order_by") val orderBy: Ordering? = null,
)
