/*
 * Reports the declared content length of each outgoing request body to a callback. The request
 * then continues through the OkHttp chain unchanged.
 */
package com.calldorado.lookup.cache2;

import com.calldorado.lookup.async.LazyDefaults;
import com.calldorado.lookup.async.LongRefSetter;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RequestBodySizeInterceptor implements Interceptor {
    public final Function1 onBodySize;

    public RequestBodySizeInterceptor(LongRefSetter longRefSetter) {
        this.onBodySize = longRefSetter;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        RequestBody body;
        Request request = chain.request();
        Lazy defaults = LazyDefaults.instance;
        // Requests without a body skip the callback. A body of unknown length reaches the callback
        // as -1.
        if ((body = request.body()) != null) {
            this.onBodySize.invoke(Long.valueOf(body.contentLength()));
        }
        Response proceed = chain.proceed(request);
        return proceed;
    }
}
