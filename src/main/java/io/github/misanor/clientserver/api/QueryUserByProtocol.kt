/*
 * Declares an authenticated GET call whose URL comes from the nested Ktor resource and whose reply
 * decodes as a list of JSON objects.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Looks up Matrix users on a third-party protocol; this request carries no body.
 */
class QueryUserByProtocol(override val url: QueryUserByProtocol.Url) : MatrixRpc.WithAuth<RpcMethod.Get, QueryUserByProtocol.Url, Nothing, List<JsonObject>> {

    /**
     * Ktor fills {protocol} from the protocol property, so "irc" yields
     * _matrix/client/r0/thirdparty/user/irc, and fields goes out as the "fields..." query
     * parameter.
     */
    @Serializable
    @Resource("_matrix/client/r0/thirdparty/user/{protocol}")
    class Url(val protocol: String, @SerialName("fields...") val fields: String? = null)

    /**
     * Its Nothing type matches the body type argument given to MatrixRpc.WithAuth.
     */
    override val body: Nothing
        get() = TODO()
}
