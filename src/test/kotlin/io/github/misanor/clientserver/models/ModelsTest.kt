/*
 * Decodes hand-written JSON into the answer models and encodes one request, so that snake_case
 * wire names, optional fields, defaults and nested generic events are checked without a server.
 * One lenient Json instance is shared. A minimal room event string is spliced into several
 * samples, so its fields recur in the assertions.
 */
package io.github.misanor.clientserver.models

import io.github.misanor.clientserver.models.notifications.NotificationsResponse
import io.github.misanor.clientserver.models.search.*
import io.github.misanor.clientserver.models.sync.*
import io.github.misanor.clientserver.models.wellknown.IdentityServerInformation
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json

/** Spec-shaped JSON samples decoded into the models, as a homeserver sends them. */
class ModelsTest {
    /**
     * ignoreUnknownKeys is needed because samples carry fields the models do not declare, such as
     * the "join" map that Rooms has no property for.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * ${'$'} writes a literal dollar in the raw string, giving event ID "$e:x". The sample has no
     * unsigned field, so that stays null.
     */
    private val event = """{"content": {}, "event_id": "${'$'}e:x", "origin_server_ts": 1, "sender": "@a:x", "type": "m.room.message"}"""

    @Test
    fun syncAnswer() {
        val stripped = """{"type": "m.room.member", "state_key": "@b:x", "sender": "@b:x", "content": {}}"""
        val events = """{"events": [{"type": "m.t", "sender": "@a:x", "content": {}}]}"""
        val sync = json.decodeFromString<SyncResponse>("""{"next_batch": "s1", "rooms": {"join": {},
            "invite": {"!i:x": {"invite_state": {"events": [$stripped]}}}, "knock": {"!k:x": {"knock_state": {"events": [$stripped]}}}},
            "presence": $events, "account_data": $events, "to_device": $events,
            "device_lists": {"changed": ["@a:x"], "left": ["@b:x"]}, "device_one_time_keys_count": {"signed_curve25519": 20}}""")
        // invite and knock are maps keyed by room ID, and each room's stripped state events are
        // read from the nested events list.
        assertEquals("@b:x", sync.rooms!!.invite["!i:x"]!!.inviteState!!.events.single().stateKey)
        assertEquals("@b:x", sync.rooms!!.knock["!k:x"]!!.knockState!!.events.single().sender)
        // One events object is decoded as presence, account data and to-device alike, so all three
        // models must read the same events array.
        assertEquals(listOf("m.t", "m.t", "m.t"), listOf(sync.presence!!.events, sync.accountData!!.events, sync.toDevice!!.events).map { it.single().type })
        // One-time key counts decode as Long. 20L is needed because a Pair holding Int 20 would
        // not equal it.
        assertEquals(listOf("@b:x") to 20L, sync.deviceLists!!.left to sync.deviceOneTimeKeysCount!!["signed_curve25519"])
        assertEquals("m.t", json.decodeFromString<Ephemeral>(events).events.single().type)
    }

    @Test
    fun notificationsAnswer() {
        val answer = json.decodeFromString<NotificationsResponse>("""{"next_token": "n", "notifications": [{"actions": ["notify",
            {"set_tweak": "highlight"}], "profile_tag": "tag", "read": true, "room_id": "!r:x", "ts": 2, "event": $event}]}""")
        val notification = answer.notifications.single()
        assertEquals(listOf("n", "tag", "!r:x", "\$e:x"), listOf(answer.nextToken, notification.profileTag, notification.roomId, notification.event.eventId))
        // The actions list holds a string and an object. Both are kept as JSON elements, so the
        // size is 2.
        assertEquals(2, notification.actions.size)
    }

    @Test
    fun searchRequestAndResults() {
        // Checks the request direction: the criteria nest under room_events, and Ordering.RECENT
        // encodes as "recent".
        assertEquals("""{"room_events":{"search_term":"martians","order_by":"recent"}}""",
            json.encodeToString(Categories(RoomEventsCriteria("martians", Ordering.RECENT))))
        val result = json.decodeFromString<Result>("""{"rank": 0.5, "result": $event,
            "context": {"start": "s1", "end": "s2", "events_after": [$event]}}""")
        assertEquals("\$e:x" to "s1", result.result!!.eventId to result.context!!.start)
        // events_before is absent from the sample, so it takes its empty-list default, which gives
        // sizes 1 and 0.
        assertEquals(1 to 0, result.context!!.eventsAfter.size to result.context!!.eventsBefore.size)
        assertEquals(GroupKey.ROOM_ID, json.decodeFromString<Group>("""{"key": "room_id"}""").key)
    }

    @Test
    fun userInteractiveAuthenticationAnswer() {
        val answer = json.decodeFromString<AuthenticationResponse>("""{"flows": [{"stages": ["m.login.email.identity",
            "m.login.recaptcha"]}], "params": {"m.login.recaptcha": {"public_key": "k"}}, "session": "s", "completed": []}""")
        assertEquals(listOf("m.login.email.identity", "m.login.recaptcha"), answer.flows.single().stages)
        // params values stay JSON, so toString keeps the quotes around k.
        assertEquals("\"k\"" to "s", answer.params["m.login.recaptcha"]!!["public_key"].toString() to answer.session)
    }

    @Test
    fun remainingModelsKeepTheirWireNames() {
        // The decoded value must equal one built from the constructor, and medium "msisdn" must
        // map to Medium.MSISDN.
        assertEquals(ThirdPartyIdentifier(Medium.MSISDN, "447700900001", 1, 2), json.decodeFromString(
            """{"medium": "msisdn", "address": "447700900001", "validated_at": 1, "added_at": 2}"""))
        val signatures = mapOf("example.org" to mapOf("ed25519:0" to "sig"))
        val signed = """"signatures": {"example.org": {"ed25519:0": "sig"}}"""
        assertEquals(KeyObject("key", signatures), json.decodeFromString("""{"key": "key", $signed}"""))
        assertEquals(ThirdPartySigned("@a:x", "@b:x", "t", signatures),
            json.decodeFromString("""{"sender": "@a:x", "mxid": "@b:x", "token": "t", $signed}"""))
        assertEquals(UnsignedDeviceInfo("Phone"), json.decodeFromString("""{"device_display_name": "Phone"}"""))
        assertEquals(IdentityServerInformation("https://id.example.org"), json.decodeFromString("""{"base_url": "https://id.example.org"}"""))
    }
}
