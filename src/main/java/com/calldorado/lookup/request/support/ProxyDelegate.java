/*
 * Routes QueryResolver calls to a ReceiveStampDao, keeping the same object in a typed field.
 */
package com.calldorado.lookup.request.support;

import com.calldorado.lookup.coroutine.ReceiveStampDao;
import com.calldorado.lookup.request.DelegatingStore;

public final class ProxyDelegate extends DelegatingStore {

    public final ReceiveStampDao dao;

    public ProxyDelegate(ReceiveStampDao proxy) {
        super(proxy);
        this.dao = proxy;
    }
}
