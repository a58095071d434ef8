package com.box.assistant.network.exception;

/**
 * A failed OkHttp request: a status code and what went wrong (a message or the exception).
 */
public class OkHttpException extends Exception {

    public OkHttpException(int code, Object msg) {
        super(code + ": " + msg, msg instanceof Throwable ? (Throwable) msg : null);
    }
}
