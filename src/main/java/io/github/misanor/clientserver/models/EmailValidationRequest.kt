/*
 * Body of the email token requests. The clients' Json settings do not encode defaults, so a null
 * next_link is left out rather than sent.
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class EmailValidationRequest(
    @SerialName("client_secret")
    public val clientSecret: String,
    public val email: String,
    @SerialName("send_attempt")
    public val sendAttempt: Long,
    @SerialName("next_link")
    public val nextLink: String? = null
)
