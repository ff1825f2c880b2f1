/*
 * Describes an authenticated GET to the admin whois path for one user, with a nested reply:
 * devices hold sessions, and sessions hold connections. Every field has a default, so absent JSON
 * keys decode as empty collections or null.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.ktor.resources.Resource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Gets information about the server's connection to the specified user.
 */
class GetWhoIs(override val url: Url) : MatrixRpc.WithAuth<RpcMethod.Get, GetWhoIs.Url, Nothing, GetWhoIs.Response> {
    /**
     * Reading body always throws, and the Nothing type shows this request sends no body.
     */
    override val body: Nothing get() = throw NotImplementedError()

    /**
     * The userId value fills the {userId} segment of the resource path.
     */
    @Serializable
    @Resource("_matrix/client/r0/admin/whois/{userId}")
    class Url(val userId: String)

    @Serializable
    class ConnectionInfo(
        val ip: String? = null,
        @SerialName("last_seen")
        val lastSeen: Long? = null,
        @SerialName("user_agent")
        val userAgent: String? = null,
    )

    @Serializable
    class SessionInfo(
        val connections: List<ConnectionInfo> = emptyList(),
    )

    @Serializable
    class DeviceInfo(
        val sessions: List<SessionInfo> = emptyList(),
    )

    @Serializable
    class Response(
        val devices: Map<String, DeviceInfo> = emptyMap(),
        /**
         * The user ID this information is about.
         */
        @SerialName("user_id")
        val userId: String? = null,
    )
}
