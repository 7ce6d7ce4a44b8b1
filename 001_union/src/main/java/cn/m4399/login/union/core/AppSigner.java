/*
 * Computes request signatures and gives the host app's package name; both rest on library state,
 * and the package name needs SdkContext.
 */
package cn.m4399.login.union.core;

import java.security.MessageDigest;

import cn.m4399.login.union.util.SdkContext;

/**
 * Signs the exchange request: SHA-256, in hex, of the values joined in the order given. The last
 * value is the client id, which the login server knows as the client's key.
 */
public class AppSigner {

    /**
     * Needs SdkContext.init to have run first, or the context is null.
     */
    public static String getPackageName() {
        return SdkContext.getContext().getPackageName();
    }

    /**
     * Values are concatenated with no separator, so callers must pass them in the order the server
     * joins them. Each digest byte becomes two lowercase hex digits, giving 64 characters for
     * SHA-256's 32 bytes, and a missing algorithm or charset is rethrown as an unchecked
     * exception.
     */
    public static String sign(String... values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            joined.append(value);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(joined.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
