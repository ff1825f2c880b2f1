package io.github.misanor.example

import io.github.misanor.clientserver.MatrixException
import io.github.misanor.clientserver.api.GetDevices
import io.github.misanor.clientserver.api.GetDisplayName
import io.github.misanor.clientserver.api.GetLoginFlows
import io.github.misanor.clientserver.api.GetRoomEvents
import io.github.misanor.clientserver.api.GetWhoIs
import io.github.misanor.clientserver.models.Direction
import io.github.misanor.clientserver.send
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * Sends a few requests to the homeserver at HOMESERVER_URL as the user of ACCESS_TOKEN (by default
 * the stub homeserver of stubs/ and its seed user Bob) and prints what came back.
 */
fun main(): Unit = runBlocking {
    // Without ACCESS_TOKEN this runs as Bob of the stub's seed. Requests that carry no auth ignore
    // the token.
    val token = System.getenv("ACCESS_TOKEN") ?: "bob_token"
    HttpClient(CIO) {
        defaultRequest { url((System.getenv("HOMESERVER_URL") ?: "http://localhost:8008").trimEnd('/') + "/") }
        // ignoreUnknownKeys lets answers carry fields the models do not declare without failing
        // decoding.
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
    }.use { client ->
        println("Login types: " + client.send(GetLoginFlows(GetLoginFlows.Url())).flows.map { it.type })
        // No token is passed here, so this request goes out without an Authorization header.
        println("Display name of @alice:localhost: " + client.send(GetDisplayName(GetDisplayName.Url("@alice:localhost"))).displayname)
        println("My devices: " + client.send(GetDevices(GetDevices.Url()), token).devices)
        // The stub homeserver's timeline tokens are "t<n>": the point after the room's first n events.
        val page = client.send(GetRoomEvents(GetRoomEvents.Url("!lobby:localhost", "t5", dir = Direction.BACKWARDS, limit = 3)), token)
        page.chunk.forEach { println("${it.sender}: ${it.content}") }
        println("Next page from: ${page.end}")
        try {
            // send throws MatrixException for any non-2xx answer, so a refused lookup is printed
            // instead of ending main.
            client.send(GetWhoIs(GetWhoIs.Url("@alice:localhost")), token)
        } catch (e: MatrixException) {
            println("Who is @alice:localhost? ${e.error::class.simpleName}: ${e.error.error}")
        }
    }
}
