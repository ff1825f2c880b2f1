/*
 * Serializable record of sender, mxid and token strings, plus nested signatures.
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.Serializable

/**
 * Signatures form a two-level string map, with no validation here.
 */
@Serializable
data class ThirdPartySigned(
    val sender: String,
    val mxid: String,
    val token: String,
    val signatures: Map<String, Map<String, String>>
)
