/*
 * Models the homeserver's error answers as a sealed class whose subclasses are told apart by their
 * errcode serial names. matrixErrors registers each named subclass for polymorphic decoding and
 * falls back to Other for any other code, so every error answer maps to some MatrixError. Each
 * subclass keeps only the readable message.
 */
package io.github.misanor.clientserver.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * An error answer of the homeserver. [MatrixErrorSerializerLambda] picks the subclass by the
 * "errcode" field; an errcode without a subclass decodes as [Other], which keeps it.
 */
sealed class MatrixError {
    /**
     * Becomes MatrixException's message. It is null when the answer has no error field.
     */
    abstract val error: String?

    @Serializable @SerialName("M_FORBIDDEN")
    class Forbidden(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_NOT_FOUND")
    class NotFound(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_MISSING_TOKEN")
    class MissingToken(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_UNKNOWN_TOKEN")
    class UnknownToken(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_USER_IN_USE")
    class UserInUse(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_INVALID_USERNAME")
    class InvalidUsername(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_THREEPID_IN_USE")
    class ThreepidInUse(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_THREEPID_NOT_FOUND")
    class ThreepidNotFound(override val error: String? = null) : MatrixError()

    @Serializable @SerialName("M_INVALID_PARAM")
    class InvalidParam(override val error: String? = null) : MatrixError()

    /**
     * Has no serial name and is not registered by name below. It is reached only through the
     * default deserializer, and keeps the errcode, such as M_UNKNOWN, so callers can still branch
     * on codes that have no subclass.
     */
    @Serializable
    class Other(val errcode: String, override val error: String? = null) : MatrixError()
}

/**
 * Registers the subclasses of [MatrixError] for the polymorphic decoding of error answers.
 */
internal val matrixErrors = SerializersModule {
    // A subclass must be both annotated above and listed here. One that is only declared is not
    // found by its errcode in this module, so it decodes as Other instead.
    polymorphic(MatrixError::class) {
        subclass(MatrixError.Forbidden::class)
        subclass(MatrixError.NotFound::class)
        subclass(MatrixError.MissingToken::class)
        subclass(MatrixError.UnknownToken::class)
        subclass(MatrixError.UserInUse::class)
        subclass(MatrixError.InvalidUsername::class)
        subclass(MatrixError.ThreepidInUse::class)
        subclass(MatrixError.ThreepidNotFound::class)
        subclass(MatrixError.InvalidParam::class)
        // Chosen for any errcode not among the names listed, so such an answer still decodes
        // instead of finding no serializer.
        defaultDeserializer { MatrixError.Other.serializer() }
    }
}
