package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The session ID of a validation; submit_url is given when the token is to be posted there.
 */
@Serializable
data class TokenValidationResponse(
    val sid: String,
    @SerialName("submit_url") val submitUrl: String? = null,
)
