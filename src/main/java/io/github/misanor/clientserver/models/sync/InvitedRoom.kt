/*
 * Holds an invited room's optional invite_state; when that field is absent it stays null, not
 * empty.
 */
package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvitedRoom(
    @SerialName("invite_state")
    val inviteState: InviteState? = null,
)
