/*
 * Shared singleton subclass of ZeroArgLambda, built with arity 0, which is not stored.
 */
package com.calldorado.lookup.dns;

public final class FirstZeroArgFunction extends ZeroArgLambda {
   public static final FirstZeroArgFunction INSTANCE = new FirstZeroArgFunction();

   public FirstZeroArgFunction() {
      super(0);
   }
}
