package com.calldorado.lookup.dns;

/**
 * Base for this package's zero-argument singletons. It declares no fields.
 */
public abstract class ZeroArgLambda {
   // The arity is accepted but not stored.
   public ZeroArgLambda(int arity) {
      this();
   }

   public ZeroArgLambda() {}
}
