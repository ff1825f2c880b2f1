/*
 * Describes a POST call whose MatrixRpc type arguments fix the method, the Url resource, an
 * MSISDNValidationRequest body and a TokenValidationResponse result; callers supply both
 * instances.
 */
package io.github.misanor.clientserver.api

import io.github.misanor.clientserver.MatrixRpc
import io.github.misanor.clientserver.RpcMethod
import io.github.misanor.clientserver.models.MSISDNValidationRequest
import io.github.misanor.clientserver.models.TokenValidationResponse
import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

/**
 * Requests a validation token for adding an MSISDN (phone number) to the account.
 */
class RequestTokenTo3PIDMSISDN(
  override val url: Url,
  override val body: MSISDNValidationRequest
) : MatrixRpc<RpcMethod.Post, RequestTokenTo3PIDMSISDN.Url, MSISDNValidationRequest, TokenValidationResponse> {

  /**
   * Has no properties, so the URL carries no path or query parameters.
   */
  @Serializable
  @Resource(path = "_matrix/client/r0/account/3pid/msisdn/requestToken")
  class Url
}
