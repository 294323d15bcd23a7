/*
 * Adds one header to every request that passes through the OkHttp chain, then hands the rebuilt
 * request on. The header's name comes from ColumnReader.read and its value is fixed at
 * construction.
 */
package com.calldorado.lookup.adinfo;

import com.calldorado.lookup.lambda.ColumnReader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public final String headerValue;

    public HeaderInterceptor(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        Request.Builder newBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a header of the same name that is already
        // present is kept.
        newBuilder.addHeader(ColumnReader.read("cu_enable"), this.headerValue);
        request = newBuilder.build();
        return chain.proceed(request);
    }
}
