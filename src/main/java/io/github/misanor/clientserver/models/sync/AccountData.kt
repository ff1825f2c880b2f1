package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.Serializable

/**
 * @param events List of the global private data events.
 */
@Serializable
public data class AccountData(val events: List<Event> = emptyList())
