/*
 * Shared singleton subclass of ZeroArgLambda, built with arity 0, which is not stored.
 */
package com.calldorado.lookup.dns;

public final class ThirdZeroArgFunction extends ZeroArgLambda {
   public static final ThirdZeroArgFunction INSTANCE = new ThirdZeroArgFunction();

   public ThirdZeroArgFunction() {
      super(0);
   }
}
