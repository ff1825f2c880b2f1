package io.github.misanor.clientserver

import io.github.misanor.clientserver.models.MatrixError
import io.github.misanor.clientserver.models.MatrixErrorSerializerLambda
import io.github.misanor.clientserver.models.matrixErrors
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.resources.href
import io.ktor.resources.serialization.ResourcesFormat
import io.ktor.util.reflect.TypeInfo
import kotlinx.serialization.json.Json

/**
 * The error answer of a request, decoded by its errcode.
 */
class MatrixException(val error: MatrixError) : Exception(error.error)

/**
 * Sends [rpc] to the homeserver that the client's base URL names, with [accessToken] when the
 * request is a [MatrixRpc.WithAuth], and returns the decoded answer. The client must have JSON
 * content negotiation installed.
 * @throws MatrixException for an answer that is not 2xx.
 */
suspend inline fun <reified Method : RpcMethod, reified Location, Request, reified Response> HttpClient.send(
    rpc: MatrixRpc<Method, Location, Request, Response>,
    accessToken: String? = null,
): Response {
    val response = request {
        href(ResourcesFormat(), rpc.url, url)
        // Method is reified so its simple name (Get, Post, Put, Delete) is still known at run
        // time.
        prepare(rpc, Method::class.simpleName!!, accessToken)
    }
    /**
     * The status is checked before body(), so an error answer is decoded as a MatrixError and not
     * as Response.
     */
    if (!response.status.isSuccess()) throw matrixException(response)
    return response.body()
}

@PublishedApi
internal fun HttpRequestBuilder.prepare(rpc: MatrixRpc<*, *, *, *>, method: String, accessToken: String?) {
    this.method = HttpMethod.parse(method.uppercase())
    // A WithAuth request sent with a null token goes out without a header, so the server's
    // missing-token error comes back as a MatrixException.
    if (rpc is MatrixRpc.WithAuth && accessToken != null) bearerAuth(accessToken)
    // A body typed Nothing compiles to a getter returning Void: that request sends no body.
    if (rpc.javaClass.getMethod("getBody").returnType != Void::class.java) {
        val body = rpc.body!!
        contentType(ContentType.Application.Json)
        // The serializer is looked up from the body's runtime class alone.
        setBody(body, TypeInfo(body::class))
    }
}

/**
 * Unknown fields in an error answer are skipped, and matrixErrors supplies the subclasses chosen
 * by errcode.
 */
private val errorJson = Json {
    ignoreUnknownKeys = true
    serializersModule = matrixErrors
}

@PublishedApi
internal suspend fun matrixException(response: HttpResponse) =
    MatrixException(errorJson.decodeFromString(MatrixErrorSerializerLambda(), response.bodyAsText()) as MatrixError)
