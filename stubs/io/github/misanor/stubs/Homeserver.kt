// A stand-in for a Matrix homeserver, for the tests, the example and anyone trying the library:
// the client-server r0 paths of the library's requests, state in memory from stubs/seed.json.
package io.github.misanor.stubs

import io.ktor.http.*
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.origin
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.*
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.*

@Serializable
class Seed(
    @SerialName("server_name") val serverName: String,
    @SerialName("login_types") val loginTypes: List<String>,
    val users: List<User>,
    val rooms: List<Room>,
    val protocols: Map<String, List<JsonObject>>,
)

@Serializable
class User(
    val id: String,
    val displayname: String? = null,
    val admin: Boolean = false,
    /** Access token to device ID. */
    val tokens: Map<String, String>,
    /** Device ID to display name. */
    val devices: Map<String, String>,
    val emails: List<String> = emptyList(),
    val phones: List<Phone> = emptyList(),
    @SerialName("push_rules") val pushRules: Map<String, MutableList<JsonObject>>,
)

@Serializable
data class Phone(val country: String, @SerialName("phone_number") val phoneNumber: String)

@Serializable
class Room(
    val id: String,
    val members: MutableSet<String>,
    val left: MutableSet<String> = mutableSetOf(),
    val aliases: List<String>,
    /** User ID to that user's tags. */
    val tags: MutableMap<String, MutableMap<String, JsonObject>> = mutableMapOf(),
    val timeline: List<JsonObject>,
) {
    /** User ID to the time their typing ends. */
    val typing = mutableMapOf<String, Long>()
}

class Connection(val ip: String, val lastSeen: Long, val userAgent: String?)

class Fail(val status: HttpStatusCode, val errcode: String, message: String) : Exception(message)

fun loadSeed(): Seed = Json { ignoreUnknownKeys = true }.decodeFromString(File("stubs/seed.json").readText())

fun main() {
    Homeserver(loadSeed()).start(System.getenv("HOMESERVER_PORT")?.toInt() ?: 8008, wait = true)
}

class Homeserver(val seed: Seed) {
    /** Device ID to its latest connection. */
    val connections = mutableMapOf<String, Connection>()
    /** User ID to their presence and status message. */
    val presence = mutableMapOf<String, Pair<String, String?>>()
    /** The 3PID validation sessions: sid to client secret and address. */
    val validations = mutableMapOf<String, Pair<String, String>>()

    fun start(port: Int, wait: Boolean = false) = embeddedServer(CIO, host = "localhost", port = port) {
        routing { route("/_matrix/client/r0") { routes() } }
    }.start(wait)

    fun user(id: String) = seed.users.find { it.id == id }

    fun room(id: String) = seed.rooms.find { it.id == id }

    private fun Route.routes() {
        on(HttpMethod.Get, "login") { obj("flows" to seed.loginTypes.map { obj("type" to it) }) }
        on(HttpMethod.Get, "register/available") {
            val name = parameters["username"].orEmpty()
            if (!name.matches(Regex("[a-z0-9._=/-]+"))) fail(400, "M_INVALID_USERNAME", "Invalid characters in $name")
            if (user("@$name:${seed.serverName}") != null) fail(400, "M_USER_IN_USE", "$name is taken")
            obj("available" to true)
        }
        on(HttpMethod.Get, "profile/{userId}/displayname") { obj("displayname" to knownUser().displayname) }
        on(HttpMethod.Get, "devices") { val me = auth(); obj("devices" to me.devices.keys.map { device(me, it) }) }
        on(HttpMethod.Get, "devices/{deviceId}") {
            val me = auth()
            val id = parameters["deviceId"]!!
            if (id !in me.devices) fail(404, "M_NOT_FOUND", "No device $id")
            device(me, id)
        }
        on(HttpMethod.Get, "rooms/{roomId}/aliases") {
            val me = auth()
            val room = knownRoom()
            if (me.id !in room.members) fail(403, "M_FORBIDDEN", "You are not in ${room.id}")
            obj("aliases" to room.aliases)
        }
        on(HttpMethod.Delete, "user/{userId}/rooms/{roomId}/tags/{tag}") {
            val me = self(auth())
            knownRoom().tags[me.id]?.remove(parameters["tag"])
            obj()
        }
        on(HttpMethod.Post, "rooms/{roomId}/forget") {
            val me = auth()
            val room = knownRoom()
            if (me.id in room.members) fail(400, "M_UNKNOWN", "You are still in ${room.id}")
            room.left.remove(me.id)
            obj()
        }
        on(HttpMethod.Get, "pushrules/") { obj("global" to auth().pushRules) }
        on(HttpMethod.Put, "pushrules/{scope}/{kind}/{ruleId}") {
            val rules = auth().pushRules[parameters["kind"]]
            if (parameters["scope"] != "global" || rules == null) fail(400, "M_INVALID_PARAM", "Unknown scope or kind")
            val id = parameters["ruleId"]!!
            val rule = JsonObject(body() + obj("rule_id" to id, "default" to false, "enabled" to true))
            val old = rules.indexOfFirst { it.string("rule_id") == id }
            if (old >= 0) rules.removeAt(old)
            val anchor = parameters["before"] ?: parameters["after"]
            val at = if (anchor == null) maxOf(old, 0) else rules.indexOfFirst { it.string("rule_id") == anchor }
            if (at < 0) fail(404, "M_NOT_FOUND", "No rule $anchor")
            rules.add(if (parameters["before"] == null && anchor != null) at + 1 else at, rule)
            obj()
        }
        on(HttpMethod.Get, "rooms/{roomId}/messages") {
            val me = auth()
            val room = knownRoom()
            if (me.id !in room.members && me.id !in room.left) fail(403, "M_FORBIDDEN", "You are not in ${room.id}")
            val events = room.timeline
            val back = parameters["dir"] == "b"
            val to = parameters["to"]?.let(::position)
            var at = position(parameters["from"]!!).coerceIn(0, events.size)
            val chunk = mutableListOf<JsonObject>()
            val more = { at != to && if (back) at > 0 else at < events.size }
            while (chunk.size < (parameters["limit"]?.toInt() ?: 10) && more()) chunk += events[if (back) --at else at++]
            val senders = chunk.map { it.string("sender") }
            val state = events.filter { it.string("type") == "m.room.member" && it.string("state_key") in senders }
            obj("chunk" to chunk, "start" to parameters["from"], "end" to if (more()) "t$at" else null, "state" to state)
        }
        on(HttpMethod.Get, "admin/whois/{userId}") {
            val me = auth()
            if (!me.admin && me.id != parameters["userId"]) fail(403, "M_FORBIDDEN", "Only admins may ask of others")
            val user = knownUser()
            val devices = user.devices.keys.associateWith { device ->
                val seen = connections[device]?.let { obj("ip" to it.ip, "last_seen" to it.lastSeen, "user_agent" to it.userAgent) }
                obj("sessions" to listOf(obj("connections" to listOfNotNull(seen))))
            }
            obj("user_id" to user.id, "devices" to devices)
        }
        on(HttpMethod.Get, "thirdparty/user/{protocol}") {
            auth()
            val users = seed.protocols[parameters["protocol"]] ?: fail(404, "M_NOT_FOUND", "Unknown protocol")
            val value = parameters["fields..."]
            JsonArray(users.filter { value == null || it["fields"]!!.jsonObject.values.any { field -> field.jsonPrimitive.content == value } })
        }
        on(HttpMethod.Post, "register/email/requestToken") {
            val body = body()
            val email = body.string("email")
            if (seed.users.any { email in it.emails }) fail(400, "M_THREEPID_IN_USE", "$email is in use")
            validation(body, email)
        }
        on(HttpMethod.Post, "account/password/email/requestToken") {
            val body = body()
            val email = body.string("email")
            if (seed.users.none { email in it.emails }) fail(400, "M_THREEPID_NOT_FOUND", "$email is bound to nobody")
            validation(body, email)
        }
        for (path in listOf("register/msisdn/requestToken", "account/3pid/msisdn/requestToken")) on(HttpMethod.Post, path) {
            val body = body()
            val phone = Phone(body.string("country")!!, body.string("phone_number")!!)
            if (seed.users.any { phone in it.phones }) fail(400, "M_THREEPID_IN_USE", "${phone.phoneNumber} is in use")
            validation(body, phone.country + phone.phoneNumber)
        }
        on(HttpMethod.Put, "presence/{userId}/status") {
            val me = self(auth())
            val body = body()
            presence[me.id] = body.string("presence")!! to body.string("status_msg")
            obj()
        }
        on(HttpMethod.Put, "rooms/{roomId}/typing/{userId}") {
            val me = self(auth())
            val room = knownRoom()
            if (me.id !in room.members) fail(403, "M_FORBIDDEN", "You are not in ${room.id}")
            val body = body()
            if (body["typing"]!!.jsonPrimitive.content == "true") {
                room.typing[me.id] = System.currentTimeMillis() + (body.string("timeout")?.toLong() ?: 30_000)
            } else room.typing.remove(me.id)
            obj()
        }
    }

    /** The users typing in the room now. */
    fun typing(room: Room) = room.typing.filterValues { it > System.currentTimeMillis() }.keys

    private fun Route.on(method: HttpMethod, path: String, handler: suspend RoutingCall.() -> JsonElement) {
        route(path, method) {
            handle {
                val (status, answer) = try {
                    HttpStatusCode.OK to call.handler()
                } catch (e: Fail) {
                    e.status to obj("errcode" to e.errcode, "error" to e.message)
                }
                call.respondText(answer.toString(), ContentType.Application.Json, status)
            }
        }
    }

    /** The caller, from the access token; records the connection of the token's device. */
    private fun RoutingCall.auth(): User {
        // Only the Authorization header is read. A token sent in the access_token query parameter,
        // which the r0 API also accepts, is answered here with M_MISSING_TOKEN.
        val token = request.headers["Authorization"]?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
            ?: fail(401, "M_MISSING_TOKEN", "Missing access token")
        val user = seed.users.find { token in it.tokens } ?: fail(401, "M_UNKNOWN_TOKEN", "Unrecognised access token")
        connections[user.tokens[token]!!] = Connection(request.origin.remoteAddress, System.currentTimeMillis(), request.headers["User-Agent"])
        return user
    }

    private fun RoutingCall.self(me: User) =
        if (parameters["userId"] == me.id) me else fail(403, "M_FORBIDDEN", "Cannot act for ${parameters["userId"]}")

    private fun RoutingCall.knownUser() = user(parameters["userId"]!!) ?: fail(404, "M_NOT_FOUND", "Unknown user")

    private fun RoutingCall.knownRoom() = room(parameters["roomId"]!!) ?: fail(404, "M_NOT_FOUND", "Unknown room")

    private suspend fun RoutingCall.body() = Json.parseToJsonElement(receiveText()).jsonObject

    private fun device(user: User, id: String) = connections[id].let {
        obj("device_id" to id, "display_name" to user.devices[id], "last_seen_ip" to it?.ip, "last_seen_ts" to it?.lastSeen)
    }

    /**
     * Only records the session and returns a new sid. No email or SMS carrying a token is sent, as
     * a real homeserver would do.
     */
    private fun validation(body: JsonObject, address: String?): JsonObject {
        val sid = "sid${validations.size + 1}"
        validations[sid] = body.string("client_secret")!! to address!!
        return obj("sid" to sid)
    }
}

/** A timeline token "t<n>" is the point after the timeline's first n events. */
private fun position(token: String) = token.removePrefix("t").toInt()

private fun fail(status: Int, errcode: String, error: String): Nothing = throw Fail(HttpStatusCode.fromValue(status), errcode, error)

private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.content

private fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.filterValues { it != null }.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map(::json))
    else -> error("Not JSON: $value")
}

private fun obj(vararg pairs: Pair<String, Any?>) = json(mapOf(*pairs)) as JsonObject
