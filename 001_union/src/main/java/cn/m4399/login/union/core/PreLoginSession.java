/*
 * Shares one carrier pre-login among many callers. Callbacks queue in waiting; the first request
 * marks the session in flight and calls start, while later ones only queue. The subclass's answer
 * reaches onAnswer, which stores the status, clears the flag and replays toResult to every queued
 * callback. await reuses a stored status while toResult calls it a success, and reset drops it so
 * the next await starts afresh.
 */
package cn.m4399.login.union.core;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.ResultCallback;

/**
 * A carrier's pre-login: await answers at once from a valid status, joins one in flight, or starts
 * a new one.
 */
public abstract class PreLoginSession<S> {
    private final List<ResultCallback<S>> waiting = new ArrayList<ResultCallback<S>>();
    protected S status;
    private boolean inFlight;

    /**
     * Starts the carrier's pre-login, whose answer goes to onAnswer.
     */
    protected abstract void start();

    /**
     * The status as a result, a success only while it is valid.
     */
    protected abstract CallbackResult<S> toResult(S status);

    /**
     * Always asks for a fresh answer, even over a valid status, though it joins one already in
     * flight.
     */
    public void preLogin(final OnResultListener listener) {
        request(new ResultCallback<S>() {
            @Override
            public void onResult(CallbackResult<S> result) {
                listener.onResult(result.getCode(), result.getMessage());
            }
        });
    }

    public void await(ResultCallback<S> callback) {
        CallbackResult<S> valid;
        synchronized (this) {
            // toResult runs under the lock so the status can't change beneath it. An expired
            // status with code 0 gives a result with code 0 but success false, so the call falls
            // through to request.
            valid = null != status ? toResult(status) : null;
        }
        if (null != valid && valid.isSuccess()) {
            callback.onResult(valid);
        } else {
            request(callback);
        }
    }

    public synchronized void reset() {
        status = null;
    }

    /**
     * The list is copied and cleared under the lock, and the callbacks run outside it, so a
     * callback that awaits again queues for a new round instead of changing the list being walked.
     */
    protected void onAnswer(S parsed) {
        List<ResultCallback<S>> callbacks;
        synchronized (this) {
            status = parsed;
            inFlight = false;
            callbacks = new ArrayList<ResultCallback<S>>(waiting);
            waiting.clear();
        }
        for (ResultCallback<S> each : callbacks) {
            each.onResult(toResult(parsed));
        }
    }

    private void request(ResultCallback<S> callback) {
        synchronized (this) {
            waiting.add(callback);
            if (inFlight) {
                return;
            }
            inFlight = true;
        }
        // Runs outside the lock, so the carrier call never holds the session's monitor.
        start();
    }
}
