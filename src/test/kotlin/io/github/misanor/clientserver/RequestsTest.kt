/*
 * Sends each request type through HttpClient.send to a stub homeserver and checks three things:
 * the decoded answer, the state the stub recorded, and the MatrixError subclass that each error
 * answer becomes. Each test instance loads the seed, starts the stub on a free port and points a
 * CIO client with JSON negotiation at it. Both are closed after the test. Test bodies run inside
 * runBlocking with the client as receiver, and authenticate with seed access tokens.
 */
package io.github.misanor.clientserver

import io.github.misanor.clientserver.api.*
import io.github.misanor.clientserver.models.*
import io.github.misanor.events.Presence
import io.github.misanor.events.push.PushCondition
import io.github.misanor.stubs.Homeserver
import io.github.misanor.stubs.loadSeed
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlin.test.*
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Seed access tokens. The stub maps each one to a device of its user and records that device's
 * connection on every authenticated call.
 */
private const val ALICE = "alice_phone_token"
private const val BOB = "bob_token"
private const val LOBBY = "!lobby:localhost"

/** Each request, sent by the library's sender to a fresh stub homeserver. */
class RequestsTest {
    /**
     * Built anew for each test instance, with the seed read again from stubs/seed.json. Tags, push
     * rules, presence and typing changed by one test therefore do not reach another.
     */
    private val homeserver = Homeserver(loadSeed())
    /**
     * Port 0 lets the engine pick a free port, which is read back from the resolved connector on
     * the next line.
     */
    private val server = homeserver.start(0)
    /**
     * resolvedConnectors suspends, hence runBlocking. The trailing slash makes relative request
     * paths resolve under the root rather than replace its last segment.
     */
    private val homeserverUrl = "http://localhost:${runBlocking { server.engine.resolvedConnectors().first().port }}/"
    private val client = HttpClient(CIO) {
        defaultRequest { url(homeserverUrl) }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
    }

    /**
     * Closes the client before stopping the server. stop(0, 0) gives no grace period and no
     * timeout.
     */
    @AfterTest
    fun stop() {
        client.close()
        server.stop(0, 0)
    }

    /**
     * Makes the client the receiver, so bare send(...) calls in a test body resolve to
     * HttpClient.send.
     */
    private fun test(block: suspend HttpClient.() -> Unit) = runBlocking { client.block() }

    /**
     * Asserts that the block throws MatrixException and that its decoded error is of subclass E,
     * then returns that error for further checks.
     */
    private inline fun <reified E : MatrixError> fails(send: () -> Any?): E =
        assertIs<E>(assertFailsWith<MatrixException> { send() }.error)

    /**
     * A GetRoomEvents request using the stub's "t<n>" tokens. The limit is 2 unless given. A null
     * limit leaves the stub's own default of 10.
     */
    private fun messages(from: String, dir: Direction, roomId: String = LOBBY, limit: Long? = 2) =
        GetRoomEvents(GetRoomEvents.Url(roomId, from, dir = dir, limit = limit))

    @Test
    fun checkUsernameAvailability() = test {
        // Expects true. The stub gives that only when the name matches its username pattern and no
        // seed user has @dave:localhost.
        assertEquals(true, send(CheckUsernameAvailability(CheckUsernameAvailability.Url("dave"))).available)
    }

    @Test
    fun getLoginFlows() = test {
        // The order follows the seed's login_types list.
        assertEquals(listOf("m.login.password", "m.login.token"), send(GetLoginFlows(GetLoginFlows.Url())).flows.map { it.type })
    }

    @Test
    fun getDisplayName() = test {
        assertEquals("Alice", send(GetDisplayName(GetDisplayName.Url("@alice:localhost"))).displayname)
    }

    @Test
    fun getDevices() = test {
        // devices is nullable in the answer, hence the !!. Keying by ID keeps the checks
        // independent of order.
        val devices = send(GetDevices(GetDevices.Url()), ALICE).devices!!.associateBy { it.deviceId }
        assertEquals(setOf("ALICEPHONE", "ALICELAPTOP"), devices.keys)
        // The phone has a connection because auth records it for this very call before listing
        // devices. The laptop has had no call, so its IP is null.
        assertEquals("127.0.0.1", devices["ALICEPHONE"]!!.lastSeenIp)
        assertEquals(null, devices["ALICELAPTOP"]!!.lastSeenIp)
    }

    @Test
    fun getDevice() = test {
        assertEquals("Alice's laptop", send(GetDevice(GetDevice.Url("ALICELAPTOP")), ALICE).displayName)
    }

    @Test
    fun getLocalAliases() = test {
        // The stub returns the room's aliases in seed order, so the order is part of the check.
        assertEquals(listOf("#lobby:localhost", "#hall:localhost"), send(GetLocalAliases(GetLocalAliases.Url(LOBBY)), BOB).aliases)
    }

    @Test
    fun deleteRoomTag() = test {
        // The stub removes only u.work from Alice's tags in the lobby, so m.favourite must remain
        // in its in-memory state.
        send(DeleteRoomTag(DeleteRoomTag.Url("@alice:localhost", LOBBY, "u.work")), ALICE)
        assertEquals(setOf("m.favourite"), homeserver.room(LOBBY)!!.tags["@alice:localhost"]!!.keys)
    }

    @Test
    fun forgetRoomSendsNoBodyAndEndsReading() = test {
        // The first read succeeds because Bob is in the attic's left set. Forgetting removes him
        // from it, so the same read then fails with M_FORBIDDEN. ForgetRoom sends no body, which
        // exercises the Void check in prepare.
        send(messages("t0", Direction.FORWARDS, "!attic:localhost"), BOB)
        send(ForgetRoom(ForgetRoom.Url("!attic:localhost")), BOB)
        fails<MatrixError.Forbidden> { send(messages("t0", Direction.FORWARDS, "!attic:localhost"), BOB) }
    }

    @Test
    fun getPushRules() = test {
        val rules = send(GetPushRules(GetPushRules.Url()), ALICE).global
        assertEquals("alice", rules.content.single().pattern)
        // Actions mix strings and objects, so actions[1] is read as a JSON object and its
        // set_tweak compared as text.
        assertEquals("sound", rules.content.single().actions[1].jsonObject["set_tweak"]!!.jsonPrimitive.content)
        assertEquals("type", rules.underride.single().conditions!!.single().key)
    }

    @Test
    fun setPushRule() = test {
        val rule = SetPushRule.Body(listOf("dont_notify"), listOf(PushCondition("event_match", "type", "m.room.member")))
        // before = .m.rule.master makes the stub insert the new rule at that rule's index, which
        // puts it directly ahead of the master rule.
        send(SetPushRule(SetPushRule.Url("global", "override", "quiet", before = ".m.rule.master"), rule), ALICE)
        val override = send(GetPushRules(GetPushRules.Url()), ALICE).global.override
        assertEquals(listOf("quiet", ".m.rule.master"), override.map { it.ruleId })
        // The stub stores the sent body merged with rule_id, default and enabled, so the
        // condition's pattern comes back as sent.
        assertEquals("m.room.member", override[0].conditions!!.single().pattern)
    }

    @Test
    fun getRoomEvents() = test {
        // Worked example: from t5 backwards with limit 2, position 5 steps to 4 ($lobby5), then to
        // 3 ($lobby4). Events remain before position 3, so end is t3. state holds the member
        // events whose state_key is one of the chunk's senders.
        val page = send(messages("t5", Direction.BACKWARDS), ALICE)
        assertEquals(listOf("\$lobby5", "\$lobby4"), page.chunk.map { it.eventId })
        assertEquals("t5" to "t3", page.start to page.end)
        assertEquals(setOf("@alice:localhost", "@bob:localhost"), page.state.map { it.stateKey }.toSet())
    }

    @Test
    fun getRoomEventsPagesBothWaysWithoutRepeats() = test {
        // From t3 backwards with limit 10 only three events remain. The position reaches 0,
        // nothing more can be read, and end is null.
        val older = send(messages(send(messages("t5", Direction.BACKWARDS), ALICE).end!!, Direction.BACKWARDS, limit = 10), ALICE)
        assertEquals(listOf("\$lobby3", "\$lobby2", "\$lobby1"), older.chunk.map { it.eventId })
        assertEquals(null, older.end)
        // With no limit the stub takes up to 10. Forwards from t3 that is $lobby4 and $lobby5,
        // after which the timeline ends, so end is null.
        val newer = send(messages("t3", Direction.FORWARDS, limit = null), ALICE)
        assertEquals(listOf("\$lobby4", "\$lobby5"), newer.chunk.map { it.eventId })
        assertEquals(null, newer.end)
        // to = t2 stops forward paging at position 2, so only index 1, $lobby2, is taken from t1.
        assertEquals(listOf("\$lobby2"), send(GetRoomEvents(GetRoomEvents.Url(LOBBY, "t1", "t2", Direction.FORWARDS)), ALICE).chunk.map { it.eventId })
    }

    @Test
    fun getWhoIs() = test {
        // This call records a connection for Bob's desktop, which whois then reports. Alice asks
        // about another user, which the stub allows only for an admin, so the test relies on her
        // seed entry being one.
        send(GetDevices(GetDevices.Url()), BOB)
        val whois = send(GetWhoIs(GetWhoIs.Url("@bob:localhost")), ALICE)
        assertEquals("@bob:localhost", whois.userId)
        assertEquals("127.0.0.1", whois.devices["BOBDESKTOP"]!!.sessions.single().connections.single().ip)
    }

    @Test
    fun queryUserByProtocol() = test {
        val users = send(QueryUserByProtocol(QueryUserByProtocol.Url("irc", "dave")), ALICE)
        // The answer is a list of raw JSON objects, so userid is read by key.
        assertEquals(listOf("@_irc_dave:localhost"), users.map { it["userid"]!!.jsonPrimitive.content })
    }

    @Test
    fun requestTokens() = test {
        val phone = MSISDNValidationRequest("s1", "GB", "07700900002", 1)
        val sids = listOf(
            send(RequestTokenTo3PIDMSISDN(RequestTokenTo3PIDMSISDN.Url(), phone)).sid,
            send(RequestTokenToRegisterMSISDN(RequestTokenToRegisterMSISDN.Url(), phone)).sid,
            send(RequestTokenToRegisterEmail(RequestTokenToRegisterEmail.Url(), EmailValidationRequest("s2", "carol@example.org", 1))).sid,
            send(RequestTokenToResetPasswordEmail(RequestTokenToResetPasswordEmail.Url(), EmailValidationRequest("s3", "bob@example.org", 1))).sid,
        )
        // Both MSISDN requests share client secret s1 and record the country code joined to the
        // number. Each answer's sid is the key into homeserver.validations.
        val expected = listOf("s1" to "GB07700900002", "s1" to "GB07700900002", "s2" to "carol@example.org", "s3" to "bob@example.org")
        assertEquals(expected, sids.map { homeserver.validations[it] })
    }

    @Test
    fun setPresence() = test {
        send(SetPresence(SetPresence.Url("@bob:localhost"), SetPresence.Body(Presence.UNAVAILABLE, "lunch")), BOB)
        // Presence.UNAVAILABLE went out as its serial name, and the stub stores it raw next to the
        // status message.
        assertEquals("unavailable" to "lunch", homeserver.presence["@bob:localhost"])
    }

    @Test
    fun setTyping() = test {
        // A 10 000 ms timeout keeps Alice typing well past the assertion. typing = false then
        // removes her entry at once rather than waiting for it to expire.
        send(SetTyping(SetTyping.Url("@alice:localhost", LOBBY), SetTyping.Body(10_000, true)), ALICE)
        assertEquals(setOf("@alice:localhost"), homeserver.typing(homeserver.room(LOBBY)!!))
        send(SetTyping(SetTyping.Url("@alice:localhost", LOBBY), SetTyping.Body(typing = false)), ALICE)
        assertEquals(emptySet(), homeserver.typing(homeserver.room(LOBBY)!!))
    }

    @Test
    fun errorAnswersBecomeTheirMatrixError() = test {
        // No token at all gives M_MISSING_TOKEN. A token the seed does not know gives
        // M_UNKNOWN_TOKEN.
        fails<MatrixError.MissingToken> { send(GetDevices(GetDevices.Url())) }
        fails<MatrixError.UnknownToken> { send(GetDevices(GetDevices.Url()), "no_such_token") }
        fails<MatrixError.UserInUse> { send(CheckUsernameAvailability(CheckUsernameAvailability.Url("alice"))) }
        // The capital letter and "!" fall outside the stub's username pattern.
        fails<MatrixError.InvalidUsername> { send(CheckUsernameAvailability(CheckUsernameAvailability.Url("Alice!"))) }
        fails<MatrixError.NotFound> { send(GetDisplayName(GetDisplayName.Url("@nobody:localhost"))) }
        // Alice's token may not set typing for @bob:localhost, so the stub's check that the caller
        // acts only for themselves fails.
        fails<MatrixError.Forbidden> { send(SetTyping(SetTyping.Url("@bob:localhost", LOBBY), SetTyping.Body(typing = true)), ALICE) }
        fails<MatrixError.ThreepidInUse> { send(RequestTokenToRegisterEmail(RequestTokenToRegisterEmail.Url(), EmailValidationRequest("s", "alice@example.org", 1))) }
        fails<MatrixError.ThreepidNotFound> { send(RequestTokenToResetPasswordEmail(RequestTokenToResetPasswordEmail.Url(), EmailValidationRequest("s", "carol@example.org", 1))) }
        // The stub accepts only the global scope, so "device" fails even though override is a
        // known kind.
        fails<MatrixError.InvalidParam> { send(SetPushRule(SetPushRule.Url("device", "override", "r"), SetPushRule.Body(listOf("notify"))), ALICE) }
        // Alice is still a lobby member, so forgetting fails with M_UNKNOWN. That code has no
        // subclass, so it decodes as Other with both errcode and message kept.
        val other = fails<MatrixError.Other> { send(ForgetRoom(ForgetRoom.Url(LOBBY)), ALICE) }
        assertEquals("M_UNKNOWN" to "You are still in $LOBBY", other.errcode to other.error)
    }
}
