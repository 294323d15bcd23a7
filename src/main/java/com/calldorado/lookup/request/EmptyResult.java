/*
 * Shared empty BaseModel instance; the public constructor still allows building further ones.
 */
package com.calldorado.lookup.request;

import com.calldorado.lookup.request.base.BaseModel;

public final class EmptyResult extends BaseModel {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super(0);
    }
}
