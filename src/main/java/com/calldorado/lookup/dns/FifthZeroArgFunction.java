/*
 * Shared singleton subclass of ZeroArgLambda, built with arity 0, which is not stored.
 */
package com.calldorado.lookup.dns;

public final class FifthZeroArgFunction extends ZeroArgLambda {
   public static final FifthZeroArgFunction INSTANCE = new FifthZeroArgFunction();

   public FifthZeroArgFunction() {
      super(0);
   }
}
