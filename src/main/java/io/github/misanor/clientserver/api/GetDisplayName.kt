/*
 * Describes a GET request for a user's display name, declared as a plain MatrixRpc; the userId in
 * Url fills the {userId} path segment.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

class GetDisplayName(override val url: Url) : MatrixRpc<RpcMethod.Get, GetDisplayName.Url, Nothing, GetDisplayName.Response> {
    override val body: Nothing get() = throw NotImplementedError()

    @Resource(
        path = "_matrix/client/r0/profile/{userId}/displayname"
    )
    @Serializable
    class Url(val userId: String)

    /**
     * A reply without displayname decodes to null instead of failing.
     */
    @Serializable
    class Response(val displayname: String? = null)
}
