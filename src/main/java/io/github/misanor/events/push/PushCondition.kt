package io.github.misanor.events.push

import kotlinx.serialization.Serializable

/**
 * Which of key, pattern and is apply depends on kind.
 */
@Serializable
data class PushCondition(
    val kind: String,
    val key: String? = null,
    val pattern: String? = null,
    val `is`: String? = null,
)
