/*
 * Jackson deserializer for String values: a JSON null becomes an empty string, and any other token
 * is returned as the parser's current text.
 */
package ru.garvefen.mobilebanksdk.net.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class NonNullStringDeserializer extends JsonDeserializer<String>{


    @Override
    public String getNullValue(DeserializationContext deserializationContext) {
        return "";
    }

    @Override
    public String deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // getText gives the raw text of the current token, so a number or boolean comes back as
        // its literal text rather than failing.
        return jsonParser.getText();
    }
}
