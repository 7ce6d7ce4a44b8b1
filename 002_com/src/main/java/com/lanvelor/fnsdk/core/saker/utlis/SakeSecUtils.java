/*
 * Encrypts and decrypts strings with a block cipher and turns the resulting bytes into Base64
 * text. The algorithm and transformation come from static fields, and the key comes from setKey.
 * encrypt pads the text itself, puts a fresh random IV in front of the ciphertext, encodes the
 * result and remaps its characters through replaceBase64Chars. decrypt undoes these steps in
 * reverse order and reads the IV back from the first block. Both methods read the shared static
 * key, so setKey should run before either.
 */
package com.lanvelor.fnsdk.core.saker.utlis;

import android.os.Build;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.cz.Base64Utils;
import com.lanvelor.fnsdk.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SakeSecUtils {

    private static final char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char[] emptyChars = "".toCharArray();
    private static String key = "";

    private final static String keyAlgorithm = SsjjFNUtility.dd("");
    private final static String cipherTransformation = SsjjFNUtility.dd("");
    /**
     * Overwritten with a new random value on every encrypt call; decrypt ignores it and uses the
     * IV carried in its input.
     */
    private static String iv = "1234567812345678";
    private static final SecureRandom secureRandom = new SecureRandom();

    private static String randomCharAndNum(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Indices below 62 cover only the letters and digits of base64Chars, so IV characters
            // are never '+' or '/' and each takes one UTF-8 byte.
            sb.append(base64Chars[secureRandom.nextInt(62)]);
        }
        return sb.toString();
    }

    /**
     * 解密字符串，前一个块长度的字节为IV
     */
    public static String decrypt(String content) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            int blockSize = cipher.getBlockSize();
            // The character remapping is undone before Base64 decoding, because encrypt applies it
            // after encoding.
            content = replaceBase64Chars(content, 2);
            byte[] results;
            // java.util.Base64 is available only from API 26 (Android O); older devices use
            // Base64Utils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                results = Base64.getDecoder().decode(content.getBytes("UTF-8"));
            } else {
                results = Base64Utils.decode(content.getBytes("UTF-8"));
            }
            // The first blockSize bytes are the IV that encrypt prepended; the remaining bytes are
            // the ciphertext.
            byte[] iv = Arrays.copyOfRange(results, 0, blockSize);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), keyAlgorithm);
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decrypted = cipher.doFinal(Arrays.copyOfRange(results, blockSize, results.length));
            // trim strips leading and trailing characters up to U+0020, which covers pad
            // characters of value 32 or less as well as any real surrounding whitespace.
            return new String(decrypted).trim();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 加密字符串，结果以随机IV开头
     */
    public static String encrypt(String objString) throws Exception {
        try {
            iv = randomCharAndNum(16);
            // decrypt splits the IV off using cipher.getBlockSize(), so this 16-byte IV only
            // round-trips when the block size is 16.
            byte[] ivBytes = iv.getBytes();
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            objString = pkcs7Padding(objString, cipher.getBlockSize());
            byte[] objBytes = objString.getBytes("UTF-8");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), keyAlgorithm);
            IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(objBytes);
            // The layout is IV bytes followed by ciphertext, the same split that decrypt reads.
            byte[] resultBytes = new byte[encrypted.length + ivBytes.length];
            System.arraycopy(ivBytes, 0, resultBytes, 0, ivBytes.length);
            System.arraycopy(encrypted, 0, resultBytes, ivBytes.length, encrypted.length);
            String encryptContent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encryptContent = Base64.getEncoder().encodeToString(resultBytes);
            } else {
                // Line breaks are removed so that this path gives the same single-line text as
                // java.util.Base64.
                encryptContent = Base64Utils.encode(resultBytes).replaceAll("\n", "").replaceAll("\r", "");
            }
            return replaceBase64Chars(encryptContent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Appends paddingLen characters, each with the value paddingLen. The count comes from the
     * UTF-8 byte length, so the padded bytes fill whole blocks. For example, 20 bytes with
     * blockSize 16 gets 12 characters of value 12 (32 bytes), and exactly 16 bytes gets a full
     * extra block of 16.
     */
    public static String pkcs7Padding(String objString, Integer blockSize) throws UnsupportedEncodingException {
        byte[] objBytes = objString.getBytes("UTF-8");
        int paddingLen = blockSize - (objBytes.length % blockSize);
        String padding = "";
        for (int i = 0; i < paddingLen; i++) {
            padding += (char) paddingLen;
        }
        objString += padding;
        return objString;
    }

    /**
     * Builds a map from before[i] to after[i]; method 1 maps out of base64Chars and any other
     * value maps into it. '=' padding is copied through unchanged.
     */
    public static String replaceBase64Chars(String content, int method) {
        char before[], after[];
        if (1 == method) {
            before = base64Chars;
            after = emptyChars;
        } else {
            before = emptyChars;
            after = base64Chars;
        }
        Map<Character, Character> chars = new HashMap<>(before.length);
        int i = 0, len = before.length;
        for (; i < len; i++) {
            chars.put(before[i], after[i]);
        }
        StringBuilder sb = new StringBuilder(content);
        StringBuilder result = new StringBuilder();
        for (i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '=') {
                result.append('=');
            } else {
                result.append(chars.get(sb.charAt(i)));
            }
        }
        return result.toString();
    }

    public static void setKey(String key) {
        // An empty argument leaves the current key in place.
        if (!StringUtil.isStringEmpty(key)) SakeSecUtils.key = key;
    }
}
