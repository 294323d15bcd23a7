/*
 * Abstract LookupContract base whose int constructor ignores its argument.
 */
package com.calldorado.lookup.labels;

public abstract class LookupBase implements LookupContract {
   public LookupBase(int marker) {
      this();
   }

   public LookupBase() {
   }
}
