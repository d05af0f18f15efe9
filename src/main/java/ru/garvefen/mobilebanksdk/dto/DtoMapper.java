/*
 * Extends Jackson's ObjectMapper with one lenient configuration and offers static JSON helpers
 * plus a deep-copy method built on it. The static helpers build a fresh DtoMapper on each call, so
 * they share no state. They turn every failure into a null result instead of an exception.
 */
package ru.garvefen.mobilebanksdk.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

import deserializer.StringNullDeserializer;

public class DtoMapper extends ObjectMapper {
    private static final String LOG_TAG = "DtoObjectMapper";

    public DtoMapper() {
        configureMapper();
    }

    private void configureMapper() {
        // A type id that can't be resolved gives null instead of an error, and unknown JSON fields
        // are skipped.
        configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A lone value where a list is expected becomes a one-element list, e.g. "RUB" read into a
        // List<String> gives ["RUB"].
        configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // Null fields are left out when writing, so after a deepCopy round trip those fields hold
        // the target class's initial values.
        setSerializationInclusion(JsonInclude.Include.NON_NULL);

        SimpleModule module = new SimpleModule("NonNullModule");
        // Every String and FundingSourceType value this mapper reads passes through these custom
        // deserializers.
        module.addDeserializer(String.class, new StringNullDeserializer());
        module.addDeserializer(FundingSourceType.class, new FundingSourceType.FundingSourceTypeDeserializer());
        registerModule(module);
    }

    public static DtoMapper create() {
        return new DtoMapper();
    }

    public static <T> T fromJson(String source, Class<T> clazz) {
        if (source == null)
            return null;
        try {
            return create().readValue(source, clazz);
        } catch (IOException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return create().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    // Deep copy through a JSON round trip; returns null if it fails.
    public <T extends CommonResponse> T deepCopy(final T input) {
        T copy = null;
        try {
            // Uses the runtime class of input, so a subclass is copied as that subclass. A null
            // input fails on getClass and also yields null.
            copy = (T) readValue(writeValueAsString(input), input.getClass());
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

}
