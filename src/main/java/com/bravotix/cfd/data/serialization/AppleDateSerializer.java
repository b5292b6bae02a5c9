/*
 * Converts Date values to and from a JSON double of seconds counted from the epoch named in the
 * class comment, and always writes that double on output. Deserialization tries a JSON number,
 * then the primitive's text read as a number, then the lazily built formatter, stopping at the
 * first that yields a date. Non-JSON decoders skip these steps and read a plain double.
 */
package com.bravotix.cfd.data.serialization;

import com.bravotix.cfd.license.FormatterInitializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

// Dates are exchanged as seconds since 2001-01-01 UTC; 9.7830720E8 is that moment in Unix seconds.
public final class AppleDateSerializer implements KSerializer<Date> {
    public static final AppleDateSerializer INSTANCE = new AppleDateSerializer();
    public static final Lazy iso8601;
    public static final SerialDescriptor descriptor;

    static {
        // The formatter is built on the first getValue call, so it is never created while every
        // input is numeric.
        iso8601 = LazyKt.lazy(new FormatterInitializer((byte) 17));
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AppleDate", PrimitiveKind.DOUBLE.INSTANCE);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Date deserialize(Decoder decoder) {
        Object parsed;
        // Calling getClass on a null decoder throws NullPointerException before anything is read.
        decoder.getClass();
        JsonDecoder jsonDecoder = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
        if (jsonDecoder == null) {
            // Example: a plain decoder yielding 1.5 gives (1.5 + 978307200) * 1000 = 978307201500
            // ms; the long cast drops any fraction of a millisecond.
            return new Date((long) ((decoder.decodeDouble() + 9.7830720E8d) * 1000.0d));
        }
        // A JSON object or array fails here, before the try block below, so the current-time
        // fallback does not cover it.
        JsonPrimitive jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonDecoder.decodeJsonElement());
        Double doubleOrNull = JsonElementKt.getDoubleOrNull(jsonPrimitive);
        if (doubleOrNull != null) {
            return new Date((long) ((doubleOrNull.doubleValue() + 9.7830720E8d) * 1000.0d));
        }
        String content = jsonPrimitive.getContent();
        // Re-reads the raw content as a number, so quoted text such as "1.5" gives the same
        // instant as the bare number 1.5.
        Double contentAsDouble = StringsKt.toDoubleOrNull(content);
        if (contentAsDouble != null) {
            return new Date((long) ((contentAsDouble.doubleValue() + 9.7830720E8d) * 1000.0d));
        }
        // Fall back to an ISO-8601 string, and to the current time if that fails too.
        try {
            parsed = ((SimpleDateFormat) iso8601.getValue()).parse(content);
        } catch (Throwable th) {
            parsed = new Result.Failure(th);
        }
        Date date = (Date) (parsed instanceof Result.Failure ? null : parsed);
        return date == null ? new Date() : date;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Date obj) {
        Date date = obj;
        encoder.getClass();
        date.getClass();
        // Inverse of the decode formula: 978307201500 ms becomes 978307201.5 - 978307200 = 1.5. A
        // date first read from ISO-8601 text is written back as this number, not as text.
        encoder.encodeDouble((date.getTime() / 1000.0d) - 9.7830720E8d);
    }
}
