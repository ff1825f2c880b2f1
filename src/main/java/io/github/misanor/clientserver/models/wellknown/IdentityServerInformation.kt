/*
 * Models an identity server's base URL, serialized under the name base_url.
 */
package io.github.misanor.clientserver.models.wellknown

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentityServerInformation(
    @SerialName("base_url")
    val baseUrl: String
)
