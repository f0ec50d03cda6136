package com.valrelia.android.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads device properties and one-line system files for the hardware id.
 */
public class MiscHelper {

    /**
     * Value of a system property, or "" when it is unset or can't be read.
     */
    public static String getprop(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First line of the file, trimmed, or null when it can't be read.
     */
    public static String fileGetLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
