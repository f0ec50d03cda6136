package com.valrelia.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the server's RSA signatures.
 */
public class Rsa {

    /**
     * True when sign (base64) is content's signature under publicKey (base64 X.509 body, line
     * breaks allowed); a malformed key or signature counts as not signed.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // DEFAULT accepts line breaks; bad base64 throws IllegalArgumentException and ends in
            // the catch as false.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            // PKCS#1 v1.5 with SHA-256. JCA algorithm names are case-insensitive.
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            // The check is over the UTF-8 bytes, so the server must sign the same encoding of the
            // same text.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.e("Rsa.doCheck: " + e);
            return false;
        }
    }
}
