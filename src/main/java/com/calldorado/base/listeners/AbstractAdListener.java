/*
 * Base ad listener whose two hooks are empty, so subclasses override only what they need.
 */
package com.calldorado.base.listeners;

import com.calldorado.base.loaders.AdLoader2;

public abstract class AbstractAdListener {

    public AbstractAdListener() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked(AdLoader2 loader2) {
    }
}
