/*
 * Keeps string values in a private SharedPreferences file, encrypted with an AES key taken from
 * the SHA-256 digest of secureKey. put stores the IV plus the ciphertext as one Base64 string, and
 * getString splits it back at IV_LENGTH. Every name goes through toKey, so put, getString and
 * removeValue reach the same entry only while encryptKeys and secureKey stay unchanged.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences file whose values are AES encrypted with a key made from secureKey; with
 * encryptKeys the names are encrypted too (with a fixed IV, so a name always maps to the same
 * entry). Values get a random IV stored in front of them.
 */
public class SecurePreferences {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SharedPreferences preferences;
    private final SecretKeySpec secretKey;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys)
            throws GeneralSecurityException {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // SHA-256 gives 32 bytes for any secureKey, so the key is AES-256.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8));
        secretKey = new SecretKeySpec(keyBytes, "AES");
        this.encryptKeys = encryptKeys;
    }

    /**
     * A null value removes the entry.
     */
    public void put(String key, String value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        // commit writes synchronously. Example: "abc" is 3 bytes, padded to one 16-byte block;
        // with the 16-byte IV in front that is 32 bytes, or 44 Base64 characters.
        preferences.edit().putString(toKey(key), encrypt(value, iv)).commit();
    }

    /**
     * Returns null when nothing is stored or the value can't be decrypted with this key.
     */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey,
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            // Bad Base64 throws IllegalArgumentException, and so does doFinal when a stored string
            // shorter than IV_LENGTH bytes leaves it a negative length; the catch turns both into
            // null.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtils.e("SecurePreferences: " + e);
            return null;
        }
    }

    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).commit();
    }

    public void clear() {
        // Drops every entry in the file, including any not written through this class.
        preferences.edit().clear().commit();
    }

    private String toKey(String key) {
        // With a constant IV the stored name depends only on the name and the key, which lets
        // later lookups find it.
        return encryptKeys ? encrypt(key, new byte[IV_LENGTH]) : key;
    }

    private String encrypt(String text, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // This is unchecked, so it escapes put and, with encryptKeys set, getString and
            // removeValue.
            throw new IllegalStateException(e);
        }
    }
}
