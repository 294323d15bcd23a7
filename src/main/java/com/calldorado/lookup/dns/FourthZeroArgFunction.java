/*
 * Shared singleton subclass of ZeroArgLambda, built with arity 0, which is not stored.
 */
package com.calldorado.lookup.dns;

public final class FourthZeroArgFunction extends ZeroArgLambda {
   public static final FourthZeroArgFunction INSTANCE = new FourthZeroArgFunction();

   public FourthZeroArgFunction() {
      super(0);
   }
}
