package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Checks to see if a username is available on the server.
 * @return A `CheckUsernameAvailability.Response` object indicating whether the username is available.
 */
class CheckUsernameAvailability(
    override val url: Url
) : MatrixRpc<RpcMethod.Get, CheckUsernameAvailability.Url, Nothing, CheckUsernameAvailability.Response> {

    /**
     * The username travels as a query parameter, since the path has no placeholder for it.
     */
    @Resource(
        path = "_matrix/client/r0/register/available"
    )
    @Serializable
    class Url(
        /**
         * The username to check the availability of.
         */
        val username: String
    )

    /**
     * This request sends no body, so reading this property always throws NotImplementedError.
     */
    override val body: Nothing get() = throw NotImplementedError()

    /**
     * A missing flag decodes as null.
     */
    @Serializable
    class Response(
        /**
         * A flag to indicate that the username is available.
         */
        val available: Boolean? = null
    )
}
