package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

/**
 *
 * @property changed List of users who have updated their device
 * identity keys or who now share an encrypted room with the client since the previous sync response.
 * @property left List of users with whom we do not share any
 * encrypted rooms anymore since the previous sync response.
 */
@Serializable
public data class DeviceLists(
    val changed: List<String> = emptyList(),
    val left: List<String> = emptyList()
)
