/*
 * Binds POST, the Url resource, an MSISDNValidationRequest body and a TokenValidationResponse
 * result through MatrixRpc's type arguments; only the url and body values are passed in.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.MSISDNValidationRequest
import io.github.misanor.clientserver.models.TokenValidationResponse
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Request an ownership validation token for MSISDN (phone number) registration.
 */
class RequestTokenToRegisterMSISDN(
  override val url: Url,
  override val body: MSISDNValidationRequest
) : MatrixRpc<RpcMethod.Post, RequestTokenToRegisterMSISDN.Url, MSISDNValidationRequest, TokenValidationResponse> {

  /**
   * An empty resource class, so every instance maps to this same path.
   */
  @Serializable
  @Resource(path = "_matrix/client/r0/register/msisdn/requestToken")
  class Url
}
