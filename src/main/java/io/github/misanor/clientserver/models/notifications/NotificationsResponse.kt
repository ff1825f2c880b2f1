/*
 * Decoded page of notifications; nextToken comes from JSON key next_token and is null when that
 * key is absent.
 */
package io.github.misanor.clientserver.models.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NotificationsResponse(
    @SerialName("next_token") val nextToken: String? = null,
    val notifications: List<Notification>
)
