/*
 * Models an authenticated DELETE call to a room tag path, where the nested Url resource supplies
 * the path and Nothing is the body type.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * /_matrix/client/r0/user/{userId}/rooms/{roomId}/tags/{tag}
 */
class DeleteRoomTag(override val url: Url): MatrixRpc.WithAuth<RpcMethod.Delete, DeleteRoomTag.Url, Nothing, Unit> {

    override val body: Nothing
        get() = TODO()

    /**
     * Ktor's resource support fills the {userId}, {roomId} and {tag} path placeholders from the
     * properties with the same names.
     */
    @Serializable
    @Resource("_matrix/client/r0/user/{userId}/rooms/{roomId}/tags/{tag}")
    class Url(val userId: String, val roomId: String, val tag: String)
}
