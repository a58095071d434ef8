package com.box.assistant.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器回复的解密：Base64 文本，AES/ECB，密钥为 key 的 UTF-8 字节补 0 到 16、24 或 32 字节。
 * 明文以 0 补齐到整块，所以解出的文本末尾可能有 "\0"。
 */
public class AesDecryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String decrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT));
        return new String(plain, UTF_8);
    }

    static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(UTF_8);
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return Arrays.copyOf(raw, size);
    }
}
