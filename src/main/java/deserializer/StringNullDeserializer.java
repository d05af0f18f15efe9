/*
 * Jackson deserializer for String values that turns the four-letter text null into a Java null and
 * passes every other value through.
 */
package deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads strings, turning the literal text "null" into a null value.
 */
public class StringNullDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // getValueAsString also yields null for a JSON null token, so both forms end as null.
        String value = parser.getValueAsString();
        return "null".equals(value) ? null : value;
    }
}
