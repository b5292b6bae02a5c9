/*
 * Reads and writes BigDecimal values in plain notation: under JSON the output is a bare number
 * literal, and other encoders get a string. JSON input is parsed from the primitive's text and
 * recovers from bad text, while the non-JSON path lets the parse error reach the caller.
 */
package com.bravotix.cfd.data.serialization;

import java.math.BigDecimal;

import kotlin.Result;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonEncoder;
import kotlinx.serialization.json.JsonPrimitive;

public final class BigDecimalSerializer implements KSerializer<BigDecimal> {
    public static final BigDecimalSerializer INSTANCE = new BigDecimalSerializer();
    /**
     * The descriptor declares a STRING kind even though the JSON branch of serialize writes an
     * unquoted number.
     */
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING.INSTANCE);

    @Override // kotlinx.serialization.DeserializationStrategy
    public final BigDecimal deserialize(Decoder decoder) {
        Object parsed;
        decoder.getClass();
        JsonDecoder jsonDecoder = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
        if (jsonDecoder == null) {
            // new BigDecimal throws NumberFormatException on text it cannot parse, and nothing on
            // this path catches it.
            return new BigDecimal(decoder.decodeString());
        }
        // Non-primitive elements fail here, outside the try, so they do not become zero. A JSON
        // null has content "null", which fails to parse below and yields zero.
        JsonPrimitive jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonDecoder.decodeJsonElement());
        try {
            parsed = new BigDecimal(jsonPrimitive.getContent());
        } catch (Throwable th) {
            parsed = new Result.Failure(th);
        }
        // Unparseable JSON values become zero.
        if (parsed instanceof Result.Failure) {
            parsed = BigDecimal.ZERO;
        }
        return (BigDecimal) parsed;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, BigDecimal obj) {
        BigDecimal decimal = obj;
        encoder.getClass();
        decimal.getClass();
        JsonEncoder jsonEncoder = encoder instanceof JsonEncoder ? (JsonEncoder) encoder : null;
        if (jsonEncoder == null) {
            encoder.encodeString(decimal.toPlainString());
        } else {
            // toPlainString avoids exponent notation: a value built from "1E+3" is written as
            // 1000. Scale is kept, so 12.50 is written as 12.50.
            jsonEncoder.encodeJsonElement(JsonElementKt.JsonUnquotedLiteral(decimal.toPlainString()));
        }
    }
}
