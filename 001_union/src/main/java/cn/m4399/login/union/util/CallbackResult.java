/*
 * The immutable outcome passed to a ResultCallback: a code, a success flag kept apart from the
 * code, a message and optional data.
 */
package cn.m4399.login.union.util;

import android.support.annotation.NonNull;

public class CallbackResult<T> {
    private final long code;
    private final boolean success;
    private final String message;
    private final T data;

    /**
     * Resolves the message from resources through SdkContext, so init must have run; data is null.
     */
    public CallbackResult(long code, boolean success, int messageResId) {
        this(code, success, SdkContext.getString(messageResId), null);
    }

    public CallbackResult(long code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * Read this rather than testing the code: an expired pre-login has code 0 yet success false.
     */
    public boolean isSuccess() {
        return success;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "CallbackResult{" +
                "code=" + code +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
