package com.calldorado.lookup.assets;

import kotlin.jvm.functions.Function0;

/** A plain action run by CoroutineScopeWrapper.runPending. */
public final class ActionCallback extends ActionItem {
    public final Function0 action;

    public ActionCallback(Function0 action) {
        this.action = action;
    }
}
