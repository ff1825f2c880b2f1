package io.github.misanor.clientserver.models

import kotlinx.serialization.Serializable

/**
 * @property key Required. The public key.
 * @property signatures Required. Signatures of the key object.
 */
@Serializable
public data class KeyObject(
    public val key: String,
    public val signatures: Map<String, Map<String, String>>
)
