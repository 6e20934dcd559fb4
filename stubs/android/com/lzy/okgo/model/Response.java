/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo). No registry reachable here serves that library, so this
 * small class gives only the members the app calls; the HTTP work is handed on to OkHttp 3.
 */
package com.lzy.okgo.model;

/**
 * The outcome of one request: the converted body on success, otherwise the HTTP reply or the
 * failure that stopped the request.
 */
public class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    private Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, rawResponse, null);
    }

    /**
     * rawResponse is null when no reply arrived (no connection, timeout).
     */
    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, rawResponse, exception);
    }

    public boolean isSuccessful() {
        return exception == null && rawResponse != null && rawResponse.isSuccessful();
    }

    public T body() {
        return body;
    }

    /**
     * The HTTP status message, or the failure's message when there was no reply.
     */
    public String message() {
        if (rawResponse != null) {
            return rawResponse.message();
        }
        return exception.getMessage();
    }
}
