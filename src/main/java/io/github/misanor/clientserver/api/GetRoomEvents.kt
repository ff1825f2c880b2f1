package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.Direction
import io.github.misanor.clientserver.models.events.RoomEvent
import io.github.misanor.clientserver.models.events.StateEvent
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Wraps one paged read of a room's timeline: the Url selects the page and direction, and Response
 * carries the events plus tokens for the next call.
 */
class GetRoomEvents(
    override val url: Url
) : MatrixRpc.WithAuth<RpcMethod.Get, GetRoomEvents.Url, Nothing, GetRoomEvents.Response> {

    /**
     * Each property becomes part of the request path or query string; null optional values are
     * left out of the query.
     */
    @Serializable
    @Resource("_matrix/client/r0/rooms/{roomId}/messages")
    class Url(
        // You must have permission to retrieve this view e.g. by being a member of the room for
        // this client to be allowed to see an event.
        val roomId: String,

        // The token to start returning events from. This token can be obtained from a prev_batch or
        // next_batch token returned by the /sync endpoint.
        val from: String,

        // The token to stop returning events at.
        val to: String? = null,

        val dir: Direction,

        // The maximum number of events to return.
        val limit: Long? = null,
        val filter: String? = null,
    )

    /**
     * The request is sent without a body, so this getter is never meant to be read; any access
     * throws NotImplementedError rather than producing an empty payload.
     */
    override val body get() = throw NotImplementedError()

    /**
     * Pass end as the next request's from to continue paging; a missing end means no further
     * events exist in that direction.
     */
    @Serializable
    class Response(
        // Required. The list of room events.
        val chunk: List<RoomEvent<JsonObject, JsonObject>>,

        // A token corresponding to the end of chunk. Will be absent if there is no more history.
        val end: String? = null,

        // Required. A token corresponding to the start of chunk. This will be the same as the from
        // query parameter of the request.
        val start: String,

        // A list of state events relevant to showing the chunk of returned events.
        val state: List<StateEvent<JsonObject, JsonObject>> = emptyList(),
    )
}
