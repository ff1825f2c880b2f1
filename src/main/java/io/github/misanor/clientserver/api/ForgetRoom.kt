/*
 * Models an authenticated POST call to a room's forget path, with Nothing as the body type and
 * Unit as the last type argument.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * /_matrix/client/r0/rooms/{roomId}/forget
 */
class ForgetRoom(override val url: Url): MatrixRpc.WithAuth<RpcMethod.Post, ForgetRoom.Url, Nothing, Unit> {

    override val body: Nothing
        get() = TODO()

    /**
     * Ktor fills the {roomId} placeholder from this single property to build the request path.
     */
    @Serializable
    @Resource("_matrix/client/r0/rooms/{roomId}/forget")
    class Url(val roomId: String)
}
