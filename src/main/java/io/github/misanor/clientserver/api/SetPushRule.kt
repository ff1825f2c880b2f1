/*
 * Models an authenticated PUT request that creates or replaces one push rule, with no response
 * value. The Url fills the scope, kind and ruleId path segments, and the Body holds the rule's
 * actions plus optional conditions or pattern.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.events.push.PushCondition
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

class SetPushRule(
    override val url: Url,
    override val body: Body,
) : MatrixRpc.WithAuth<RpcMethod.Put, SetPushRule.Url, SetPushRule.Body, Unit> {

    /**
     * Ktor Resources sends before and after, which are not in the path template, as query
     * parameters when they are set.
     */
    @Resource("_matrix/client/r0/pushrules/{scope}/{kind}/{ruleId}")
    @Serializable
    class Url(
        val scope: String,
        val kind: String,
        val ruleId: String,
        val before: String? = null,
        val after: String? = null,
    )

    @Serializable
    class Body(
        val actions: List<String>,
        val conditions: List<PushCondition>? = null,
        val pattern: String? = null,
    )

}
