/*
 * Lets SDK classes act as Koin components that resolve dependencies from the Koin application held
 * by CalldoradoSdk.SdkApi.
 */
package com.calldorado.sdk.di;

import com.calldorado.sdk.CalldoradoSdk;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface DiComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return KoinResolver.resolveKoin(this);
    }

    public abstract class KoinResolver {
        /**
         * The result does not depend on the argument, so every caller gets the same container.
         */
        public static Koin resolveKoin(DiComponent diComponent) {
            return CalldoradoSdk.SdkApi.getKoinApp().getKoin();
        }
    }

}
