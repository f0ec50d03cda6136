package com.valrelia.android.utils;

import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC(Hash Message Authentication Code,散列消息鉴别码)，中文名“基于密钥的Hash算法的认证协议
 * <p>
 * 消息鉴别码实现鉴别的原理是，用公开函数和密钥产生一个固定长度的值作为认证标识，用这个标识鉴别消息的完整性
 * <p>
 * 使用一个密钥生成一个固定大小的小数据块，即MAC，并将其加入到消息中，然后传输，接收方利用与发送方共享的密钥进行鉴别认证等
 */
public class HmacHelper {
    /**
     * MAC算法可选以下多种算法
     * <pre>
     * HmacMD5
     * HmacSHA1
     * HmacSHA256
     * HmacSHA384
     * HmacSHA512
     * </pre>
     */
    public static final String KEY_MAC = "HmacMD5";

    /**
     * SHA安全散列算法
     */
    public static final String KEY_SHA = "SHA";

    /**
     * Mac 必须 以Hex 的形式 输出
     *
     * @param secretKey
     * @param message
     */
    public static String encryptHMAC(String secretKey, String message) {
        byte[] data = null;
        SecretKey secretKey_mac = new SecretKeySpec(secretKey.getBytes(), KEY_MAC);
        Mac mac = null;
        try {
            // Mac实例化
            mac = Mac.getInstance(secretKey_mac.getAlgorithm());
            // 初始化Mac
            mac.init(secretKey_mac);
        } catch (Exception e) {
            return null;
        }
        // 执行摘要
        data = mac.doFinal(message.getBytes());
        return AESUtil.parseByte2HexStr(data).toLowerCase(Locale.getDefault());
    }
}
