package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Lists all the canonical and non-canonical aliases that this server knows about for a room.
 */
class GetLocalAliases(
    override val url: Url
) : MatrixRpc.WithAuth<RpcMethod.Get, GetLocalAliases.Url, Nothing, GetLocalAliases.Response> {
    /**
     * The room ID fills the {roomId} path segment.
     */
    @Resource("_matrix/client/r0/rooms/{roomId}/aliases")
    @Serializable
    class Url(
        val roomId: String
    )

    @Serializable
    class Response(
        val aliases: List<String>
    )

    /**
     * No request body is sent; reading this property always throws NotImplementedError, so callers
     * must never access it.
     */
    override val body: Nothing get() = throw NotImplementedError()
}
