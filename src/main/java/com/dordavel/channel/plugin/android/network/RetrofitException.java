package com.dordavel.channel.plugin.android.network;

import retrofit2.HttpException;

/**
 * A failed server call: the HTTP status the server answered with, or 0 when it could not be reached.
 */
public class RetrofitException extends RuntimeException {
    private final int statusCode;

    public RetrofitException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.statusCode = cause instanceof HttpException ? ((HttpException) cause).code() : 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
