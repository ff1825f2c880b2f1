/*
 * Models an authenticated PUT that sets a user's presence and optional status message, expecting
 * no response data.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.events.Presence
import io.ktor.resources.Resource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SetPresence(
    override val url: Url,
    override val body: Body
) : MatrixRpc.WithAuth<RpcMethod.Put, SetPresence.Url, SetPresence.Body, Unit> {
    /**
     * The userId value fills the {userId} segment of this path.
     */
    @Resource(path = "_matrix/client/r0/presence/{userId}/status")
    @Serializable
    class Url(
        val userId: String
    )

    /**
     * statusMsg is serialized under the name status_msg and defaults to null.
     */
    @Serializable
    class Body(
        val presence: Presence,
        @SerialName("status_msg") val statusMsg: String? = null
    )
}
