/*
 * Holds one static Kotlin callback, which invokeCallback runs only when it is set.
 */
package com.calldorado.base.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListenerHub {

    public static final ListenerHub INSTANCE;

    private static Function0 callback;

    private ListenerHub() {
    }

    static {
        INSTANCE = new ListenerHub();
    }

    public static void invokeCallback() {
        Function0 currentCallback = callback;
        // Reading the field once into a local keeps the null check and the call on the same
        // object.
        if (currentCallback != null) {
            Unit unit = (Unit) currentCallback.invoke();
        }
    }

}
