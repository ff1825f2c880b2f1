/*
 * Defines an authenticated GET call that fetches the user's push rules, with Url giving the
 * request path and Response holding the global ruleset.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.events.push.Ruleset
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Retrieve all push rulesets for this user.
 */
class GetPushRules(override val url: Url) : MatrixRpc.WithAuth<RpcMethod.Get, GetPushRules.Url, Nothing, GetPushRules.Response> {

    @Resource("_matrix/client/r0/pushrules/")
    @Serializable
    class Url

    @Serializable
    class Response(val global: Ruleset)

    /**
     * Reading body always throws, since its type is Nothing and this GET has no request body.
     */
    override val body: Nothing get() = throw NotImplementedError()
}
