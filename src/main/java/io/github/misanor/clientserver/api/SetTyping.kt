/*
 * Models a PUT call that pairs a templated path with a serializable body and expects a Unit
 * result.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

class SetTyping(
    override val url: Url,
    override val body: Body
) : MatrixRpc.WithAuth<RpcMethod.Put, SetTyping.Url, SetTyping.Body, Unit> {

    /**
     * The roomId and userId placeholders in the path are filled from the fields with the same
     * names.
     */
    @Serializable
    @Resource("_matrix/client/r0/rooms/{roomId}/typing/{userId}")
    class Url(
        val userId: String,
        val roomId: String
    )

    /**
     * The timeout defaults to null when omitted, but typing must always be given.
     */
    @Serializable
    class Body(
        val timeout: Long? = null,
        val typing: Boolean
    )
}
