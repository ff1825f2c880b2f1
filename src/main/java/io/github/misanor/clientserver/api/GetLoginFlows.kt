/*
 * Describes a GET request to the login endpoint that carries no body and decodes the reply into a
 * list of login flows.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Gets the login types supported by the server.
 */
class GetLoginFlows(override val url: Url) : MatrixRpc<RpcMethod.Get, GetLoginFlows.Url, Nothing, GetLoginFlows.Response> {
    @Resource("_matrix/client/r0/login")
    @Serializable
    class Url

    /**
     * A GET sends no body, so reading this throws.
     */
    override val body: Nothing
        get() = throw NotImplementedError()

    @Serializable
    class Response(
        val flows: List<LoginFlow> = emptyList()
    )

    @Serializable
    class LoginFlow(
        val type: String? = null
    )
}
