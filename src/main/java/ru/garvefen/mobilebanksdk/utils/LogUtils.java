/*
 * Dumps objects to logcat as indented JSON using the shared DTO object mapper. logData converts
 * the object to a tree. If a "payload" text field is present, it prints that field as its own
 * parsed JSON, removes it, and then prints the rest. largeLog splits long output into
 * 2000-character pieces so that no single Log.v call gets more than that.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;

public class LogUtils {

    private static final String PAYLOADFIELD = "payload";

    /**
     * Drops large data-strings into the logcat
     *
     * @param tag name of logcat tag
     * @param str string value
     */
    private synchronized static void largeLog(String tag, String str) {
        // Recursion takes 2000 characters per call, e.g. a 4500-character string is logged as
        // 2000, 2000 and 500.
        if (str.length() > 2000) {
            Log.v(tag, str.substring(0, 2000));
            largeLog(tag, str.substring(2000));
        } else
            Log.v(tag, str);

    }

    public static void logData(String tag, Object obj) {
        ObjectMapper mapper = DtoObjectMapper.create();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        JsonNode data = mapper.valueToTree(obj);
        // The cast expects obj to serialize to a JSON object. This same node is later stripped of
        // the payload field before it is logged.
        ObjectNode payload = (ObjectNode) data;
        if (data.get(PAYLOADFIELD) != null) {
            try {
                // The payload field is expected to hold JSON as text; textValue() gives that text,
                // which is parsed and written again with indentation. If parsing fails, an error
                // is logged and the field is still removed.
                largeLog(tag, "Data: " + mapper.writeValueAsString(mapper.readTree(data.get(PAYLOADFIELD).textValue())));
            } catch (IOException e) {
                Log.e(tag, "Не удалось распарсить строку Payload");
            }
            payload.remove(PAYLOADFIELD);
        }
        try {
            largeLog(tag, "Payload: " + mapper.writeValueAsString(payload));
        } catch (JsonProcessingException e) {
            Log.e(tag, "Не удалось распарсить json object");
        }
    }

}
