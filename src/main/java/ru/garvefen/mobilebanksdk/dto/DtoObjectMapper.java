/*
 * Jackson mapper set up for the app's DTOs, with static helpers that build a fresh mapper per call
 * and turn failures into a logged error and a null result. configure() makes reading lenient,
 * drops null fields on writing and registers custom deserializers plus Kotlin support; copyObject
 * reuses these settings to clone an object through JSON.
 */
package ru.garvefen.mobilebanksdk.dto;

import android.util.Log;

import com.garratro.inputs.dto.OperationSourceType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.net.jackson.NonNullStringDeserializer;
import ru.garvefen.mobilebanksdk.net.jackson.OperationDeserializer;

public class DtoObjectMapper extends ObjectMapper {
    private static final String TAG = "DtoObjectMapper";

    public DtoObjectMapper() {
        configure();
    }

    public static DtoObjectMapper create() {
        return new DtoObjectMapper();
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public static String toJson(Object object) {
        try {
            return create().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Cannot parse object ot json", e);
        }
        return null;
    }

    /**
     * Null input and unreadable JSON both give null; each call builds and configures a new mapper.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }

        try {
            return create().readValue(json, clazz);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read object from json", e);
        }
        return null;
    }

    private void configure() {
        // Unknown fields are ignored, a lone value is accepted where an array is expected, and
        // invalid subtypes do not fail reading; written JSON omits null fields.
        configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        this.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Custom deserializers replace the defaults for String, OperationTemplate and
        // OperationSourceType.
        SimpleModule module = new SimpleModule("NonNullModule");
        module.addDeserializer(String.class, new NonNullStringDeserializer());
        module.addDeserializer(OperationTemplate.class, new OperationDeserializer());
        module.addDeserializer(OperationSourceType.class, new OperationSourceType.Deserializer());
        this.registerModule(module);
        this.registerModule(new KotlinModule.Builder().build());
    }

    public <T> T copyObject(T obj) {
        if (obj == null) {
            return null;
        }

        try {
            // Copies by a round trip through JSON into the object's runtime class: fields the
            // mapper does not serialize are not carried over, null fields are omitted and so keep
            // whatever the constructor sets, and any failure is logged and yields null.
            return this.readValue(writeValueAsString(obj), (Class<T>) obj.getClass());
        } catch (Throwable e) {
            Log.d(TAG, String.format("Cannot copy object %s %s", obj.getClass(), obj.toString()), e);
        }
        return null;
    }

}
