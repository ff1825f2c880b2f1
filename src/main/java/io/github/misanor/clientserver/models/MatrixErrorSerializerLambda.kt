/*
 * Supplies a polymorphic MatrixError serializer through a zero-argument function. The file-wide
 * suppression lets it call the PolymorphicSerializer constructor that takes class annotations,
 * since that constructor is not publicly visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.github.misanor.clientserver.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

// Builds the polymorphic serializer for MatrixError, discriminated by the "errcode" field.
internal object MatrixErrorSerializerLambda : () -> KSerializer<Any> {
    @OptIn(ExperimentalSerializationApi::class)
    override fun invoke(): KSerializer<Any> {
        // The unchecked cast widens the MatrixError serializer to KSerializer<Any> so it matches
        // the function's declared return type.
        return PolymorphicSerializer(
            MatrixError::class,
            arrayOf<Annotation>(JsonClassDiscriminator("errcode"))
        ) as KSerializer<Any>
    }
}
