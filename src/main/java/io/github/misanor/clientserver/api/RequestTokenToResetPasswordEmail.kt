/*
 * Declares the password-reset email token call as a MatrixRpc whose type arguments fix POST, the
 * Url resource, an EmailValidationRequest body and a TokenValidationResponse result.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.EmailValidationRequest
import io.github.misanor.clientserver.models.TokenValidationResponse
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Requests an email validation token for resetting the account password.
 */
class RequestTokenToResetPasswordEmail(
  override val url: Url,
  override val body: EmailValidationRequest
) : MatrixRpc<RpcMethod.Post, RequestTokenToResetPasswordEmail.Url, EmailValidationRequest, TokenValidationResponse> {

  /**
   * With no properties, this resource renders only its fixed path and no query string.
   */
  @Serializable
  @Resource(path = "_matrix/client/r0/account/password/email/requestToken")
  class Url
}
