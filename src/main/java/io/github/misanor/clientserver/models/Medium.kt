/*
 * Two contact media, which kotlinx.serialization writes as "email" and "msisdn".
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Medium {
    @SerialName("email")
    EMAIL,

    @SerialName("msisdn")
    MSISDN
}
