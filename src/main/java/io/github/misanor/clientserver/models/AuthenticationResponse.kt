/*
 * Models a serializable authentication reply: flows of stage names, JSON parameters by key, an
 * optional session and the completed stages.
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * When decoding, only flows is required; the other fields take their defaults if missing.
 */
@Serializable
public class AuthenticationResponse(
    public val flows: List<FlowInformation>,

    public val params: Map<String, JsonObject> = emptyMap(),

    public val session: String? = null,

    public val completed: List<String> = emptyList(),
) {
    @Serializable
    public class FlowInformation(
        public val stages: List<String>,
    )
}
