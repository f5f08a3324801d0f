/*
 * Reads a delivery address that may arrive either as a bare JSON string or as a full object, and
 * turns both into a ProDeliveryAddress. Other JSON values, and objects that fail to decode, become
 * null. Writing emits null or the object form, so an address read from a string is written back as
 * an object.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ProDeliveryAddressSerializer : KSerializer<ProDeliveryAddress?> {
    /**
     * The descriptor declares a string, though objects are read and written too.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ProDeliveryAddressSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ProDeliveryAddress? {
        // Any decoder other than a JSON one yields null.
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        val element = jsonDecoder.decodeJsonElement()

        return when (element) {
            is JsonPrimitive -> {
                // If it's a raw string, map it to the drop location
                ProDeliveryAddress(drop = element.content, pickup = "")
            }
            is JsonObject -> {
                // If it's a structured object, parse it normally using the auto-generated serializer
                try {
                    // Decodes with the generated serializer under the same Json configuration.
                    jsonDecoder.json.decodeFromJsonElement(ProDeliveryAddress.serializer(), element)
                } catch (e: Exception) {
                    // An object such as one with "distance_km": "abc" becomes a null address
                    // instead of throwing.
                    null
                }
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: ProDeliveryAddress?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            // A non-null address is always written as an object, even when it was read from a bare
            // string.
            encoder.encodeSerializableValue(ProDeliveryAddress.serializer(), value)
        }
    }
}
