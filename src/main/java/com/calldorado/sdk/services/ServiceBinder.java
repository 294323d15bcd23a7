/*
 * A Binder that hands bound clients the foreground service, held only through a weak reference so
 * the binder does not keep the service alive.
 */
package com.calldorado.sdk.services;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class ServiceBinder extends Binder {
    private WeakReference service;

    /**
     * Returns null before setService is called or once the service has been garbage collected, so
     * callers must check.
     */
    public final CalldoradoForegroundService getService() {
        CalldoradoForegroundService result = null;

        try {
            WeakReference reference = this.service;
            if (reference != null) {
                result = (CalldoradoForegroundService) reference.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Replaces any earlier reference; a null service makes getService return null.
     */
    public final void setService(CalldoradoForegroundService service) {
        try {
            this.service = new WeakReference<>(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
