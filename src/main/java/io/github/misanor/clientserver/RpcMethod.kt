package io.github.misanor.clientserver

/**
 * The HTTP methods as types; each name is the method's name.
 */
sealed interface RpcMethod {
    /**
     * send sends each interface's name, uppercased, as the HTTP method, so renaming one breaks
     * requests.
     */
    interface Get : RpcMethod
    interface Post : RpcMethod
    interface Put : RpcMethod
    interface Delete : RpcMethod
}
