/*
 * Wraps an Android Context as a DiComponent whose getKoin, like the interface default, returns the
 * container of the SDK's Koin application.
 */
package com.calldorado.sdk.datastore;

import android.content.Context;

import com.calldorado.sdk.di.DiComponent;

import org.koin.core.Koin;

public final class ContextKoinComponent implements DiComponent {
    private final Context context;

    public ContextKoinComponent(Context context) {
        this.context = context;
    }

    @Override
    public Koin getKoin() {
        return DiComponent.KoinResolver.resolveKoin(this);
    }
}
