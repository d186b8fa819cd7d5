package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (see OkGo): the converted body, or the failure.
 */
public class Response<T> {

    private final T mBody;
    private final Throwable mException;

    public Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }
}
