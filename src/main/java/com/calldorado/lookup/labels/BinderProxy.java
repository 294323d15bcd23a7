/*
 * Minimal IInterface that wraps an IBinder together with a descriptor string. asBinder returns the
 * wrapped binder, and this class only stores the descriptor.
 */
package com.calldorado.lookup.labels;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements IInterface {
   public final IBinder binder;
   public final String descriptor;

   public BinderProxy(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = descriptor;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }
}
