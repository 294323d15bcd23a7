/*
 * Banner listener that adds an empty onAdClosed hook to the base callbacks.
 */
package com.calldorado.base.listeners;

public abstract class BannerListener extends AbstractAdListener {

    public BannerListener() {
    }

    public void onAdClosed() {
    }
}
