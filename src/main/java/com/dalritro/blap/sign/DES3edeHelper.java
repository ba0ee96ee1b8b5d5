/*
 * Encrypts text into Base64 with a 3DES key built from SIGNKEY, and decrypts Base64 with whatever
 * key an instance was built from. The static methods build a fresh helper on every call, so they
 * keep no state between calls.
 */
package com.dalritro.blap.sign;

import com.dalritro.blap.utils.YouRenSdkUtil;
import com.jokoin.client.protocol.Base64Util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文以协议库的 Base64 文本传递。
 * 密钥取给定字节的前24字节，不足时补0；静态方法使用 YouRenSdkUtil.SIGNKEY。
 */
public class DES3edeHelper {
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
    /** decrypt 失败时的返回值 */
    private static final String DECRYPT_FAILED = "解密失败";
    private final SecretKeySpec key;

    public DES3edeHelper(byte[] keyBytes) {
        // Longer key material is cut to 24 bytes, so bytes past the 24th never affect the result.
        key = new SecretKeySpec(Arrays.copyOf(keyBytes, 24), "DESede");
    }

    /**
     * Each call gets its own Cipher, so concurrent calls on one helper share no cipher state.
     */
    private String encryptText(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Util.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 解密 Base64 密文；密文无效时返回 "解密失败"
     */
    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Base64 text that will not decode, a wrong key or bad padding all end up in the catch
            // below.
            return new String(cipher.doFinal(Base64Util.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get a fixed text instead of an exception, so a failed decrypt cannot be told
            // apart from a plaintext equal to that text.
            return DECRYPT_FAILED;
        }
    }

    /**
     * 用 SIGNKEY 加密，得到 Base64 密文
     */
    public static String encrypt(String text) throws Exception {
        // The key comes from the UTF-8 bytes of SIGNKEY and is rebuilt on every call.
        return new DES3edeHelper(YouRenSdkUtil.SIGNKEY.getBytes(StandardCharsets.UTF_8)).encryptText(text);
    }

    /**
     * 发给机器和云端的加密字段（机器热点密码、手机型号、系统版本），同 encrypt
     */
    public static String getDes(String text) throws Exception {
        // With ECB and a fixed key, equal texts always give equal ciphertexts.
        return encrypt(text);
    }
}
