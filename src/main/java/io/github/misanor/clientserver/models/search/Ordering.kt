/*
 * Lists the search sort orders, each read from and written to JSON as its lowercase serial name.
 */
package io.github.misanor.clientserver.models.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Ordering {
    @SerialName("recent") RECENT,
    @SerialName("rank") RANK
}
