/*
 * Wraps another ProxySelector. It forwards failure reports unchanged, and in select it turns a
 * delegate's IllegalArgumentException into a direct-connection answer.
 */
package com.calldorado.lookup.request2;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SafeProxySelector extends ProxySelector {

    public final ProxySelector delegate;

    public SafeProxySelector(ProxySelector proxySelector) {
        this.delegate = proxySelector;
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
        this.delegate.connectFailed(uri, socketAddress, iOException);
    }

    @Override
    public final List select(URI uri) {
        List list;
        try {
            // ProxySelector.select may throw IllegalArgumentException for a null or invalid URI;
            // the catch below turns that into a one-element list holding Proxy.NO_PROXY.
            list = this.delegate.select(uri);
        } catch (IllegalArgumentException unused) {
            // Fall back to a direct connection when the delegate rejects the URI.
            list = CollectionsKt.mutableListOf(new Proxy[]{Proxy.NO_PROXY});
        }
        return list;
    }
}
