package com.valrelia.android.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string for preference and file stores, and back.
 */
public class SerializeUtils {

    public static String serialize(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // close flushes the stream's buffered data; reading the bytes before that could miss
            // the end of the object.
            out.close();
            // NO_WRAP keeps it on one line, so it fits a single preference value.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e("serialize: " + e);
            return null;
        }
    }

    /**
     * Returns null for an empty or unreadable string, so callers fall back to a new object.
     */
    public static Object deSerialization(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            try {
                // The caller casts the result. A class changed incompatibly throws
                // InvalidClassException here and ends as null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Also catches bad base64 (IllegalArgumentException) and unknown classes.
            LogUtils.e("deSerialization: " + e);
            return null;
        }
    }
}
