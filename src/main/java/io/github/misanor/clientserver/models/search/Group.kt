package io.github.misanor.clientserver.models.search

import kotlinx.serialization.Serializable

/**
 * @param [key] the [GroupKey] of this group.
 */
@Serializable
public class Group(
    public val key: GroupKey? = null,
)
