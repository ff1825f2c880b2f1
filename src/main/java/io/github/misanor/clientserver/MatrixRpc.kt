package io.github.misanor.clientserver

/**
 * One request of the client-server API: [Method] is its HTTP method, [url] its `@Resource` location,
 * [body] what it sends (typed `Nothing` when it sends none) and [Response] what a 2xx answer holds.
 */
interface MatrixRpc<Method : RpcMethod, Location, Request, Response> {
    val url: Location
    /**
     * Never read when Request is Nothing, because prepare checks the getter's return type first.
     */
    val body: Request

    /**
     * A request that carries the caller's access token.
     */
    interface WithAuth<Method : RpcMethod, Location, Request, Response> : MatrixRpc<Method, Location, Request, Response>
}
