/*
 * Pairs the registration email token path with an EmailValidationRequest body and a
 * TokenValidationResponse result under POST, all fixed by MatrixRpc's type arguments.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.EmailValidationRequest
import io.github.misanor.clientserver.models.TokenValidationResponse
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Requests a validation token for registering with an email address.
 */
class RequestTokenToRegisterEmail(
  override val url: Url,
  override val body: EmailValidationRequest
) : MatrixRpc<RpcMethod.Post, RequestTokenToRegisterEmail.Url, EmailValidationRequest, TokenValidationResponse> {

  @Serializable
  @Resource(path = "_matrix/client/r0/register/email/requestToken")
  class Url
}
