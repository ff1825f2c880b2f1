/*
 * Describes a GET request for the device list, sent through MatrixRpc.WithAuth; Url supplies the
 * path and Response decodes the reply.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.Device
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

class GetDevices(override val url: Url) : MatrixRpc.WithAuth<RpcMethod.Get, GetDevices.Url, Nothing, GetDevices.Response> {
    /**
     * Reading body always throws, since this GET request carries no body and the Nothing type has
     * no value to give.
     */
    override val body: Nothing get() = throw NotImplementedError()

    @Resource(
        "_matrix/client/r0/devices"
    )
    @Serializable
    class Url

    @Serializable
    class Response(val devices: List<Device>? = null)
}
