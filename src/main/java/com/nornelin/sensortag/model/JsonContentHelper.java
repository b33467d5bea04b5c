/*
 * Parses a raw JSON resource into whatever type a Jackson TypeReference describes, using one
 * shared ObjectMapper.
 */
package com.nornelin.sensortag.model;

import android.content.Context;
import android.content.res.Resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for reading json content from a raw resource id
 */
public class JsonContentHelper {

    /**
     * Created once and reused by every call.
     */
    private static final ObjectMapper sMapper = new ObjectMapper();

    public static <T> T generateContent(Context context, int rawJsonResourceId, TypeReference<T> typeReference) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(rawJsonResourceId);

        T content  = null;
        // An IOException, including malformed JSON, is printed and the method returns null, so
        // callers must expect null.
        try {
            content = sMapper.readValue(inputStream, typeReference);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

}
