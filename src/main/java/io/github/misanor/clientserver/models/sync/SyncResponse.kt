/*
 * Models a sync response body for kotlinx.serialization; only next_batch is required, and every
 * other section defaults to null when its JSON key is absent.
 */
package io.github.misanor.clientserver.models.sync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case JSON keys onto these camelCase properties.
 */
@Serializable
public data class SyncResponse(
    @SerialName("next_batch") public val nextBatch: String,
    public val rooms: Rooms? = null,
    public val presence: Presence? = null,
    @SerialName("account_data") public val accountData: AccountData? = null,
    @SerialName("to_device") public val toDevice: ToDevice? = null,
    @SerialName("device_lists") public val deviceLists: DeviceLists? = null,
    @SerialName("device_one_time_keys_count") public val deviceOneTimeKeysCount: Map<String, Long>? = null,
)
