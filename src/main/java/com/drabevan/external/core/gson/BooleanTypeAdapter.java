package com.drabevan.external.core.gson;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean that the server may send as true/false, as a number (0 is false, any other
 * true) or as a string ("true" or "1" is true); writes a plain JSON boolean.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING:
                String value = in.nextString();
                return "true".equalsIgnoreCase(value) || "1".equals(value);
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new JsonParseException("Expected a boolean but was " + token);
        }
    }
}
