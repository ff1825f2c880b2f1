/*
 * Serializable record of one contact address, its medium, and when it was validated and added.
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two timestamps use snake_case JSON keys.
 */
@Serializable
data class ThirdPartyIdentifier(
    val medium: Medium,
    val address: String,
    @SerialName("validated_at") val validatedAt: Long,
    @SerialName("added_at") val addedAt: Long
)
