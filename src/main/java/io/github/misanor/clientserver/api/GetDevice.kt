/*
 * Describes an authenticated GET request for one device by id, built from the Url resource path
 * and decoded as a Device, with no request body.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.Device
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

class GetDevice(override val url: Url) : MatrixRpc.WithAuth<RpcMethod.Get, GetDevice.Url, Nothing, Device> {
    @Resource("_matrix/client/r0/devices/{deviceId}")
    @Serializable
    class Url(val deviceId: String)

    /**
     * Typed Nothing, so reading body always throws NotImplementedError and a GET must not touch
     * it.
     */
    override val body: Nothing
        get() = throw NotImplementedError()
}
