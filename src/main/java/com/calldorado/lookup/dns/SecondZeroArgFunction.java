/*
 * Shared singleton subclass of ZeroArgLambda, built with arity 0, which is not stored.
 */
package com.calldorado.lookup.dns;

public final class SecondZeroArgFunction extends ZeroArgLambda {
   public static final SecondZeroArgFunction INSTANCE = new SecondZeroArgFunction();

   public SecondZeroArgFunction() {
      super(0);
   }
}
