package io.github.misanor.events.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The rules of each kind, in the order they are tried; a missing kind decodes as an empty list.
 */
@Serializable
data class Ruleset(
    val content: List<PushRule> = emptyList(),
    val override: List<PushRule> = emptyList(),
    val room: List<PushRule> = emptyList(),
    val sender: List<PushRule> = emptyList(),
    val underride: List<PushRule> = emptyList(),
)

/**
 * Actions are strings or objects on the wire, so they stay JSON.
 */
@Serializable
data class PushRule(
    val actions: List<JsonElement>,
    val default: Boolean,
    val enabled: Boolean,
    @SerialName("rule_id") val ruleId: String,
    val conditions: List<PushCondition>? = null,
    val pattern: String? = null,
)
