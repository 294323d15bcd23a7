/*
 * Abstract result exposing a duration and an AbstractHolder payload; the int constructor ignores
 * its argument.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.model.AbstractHolder;

public abstract class QueryResult {
   public QueryResult(int marker) {
      this();
   }

   public QueryResult() {
   }

   public abstract long getDuration();

   public abstract AbstractHolder getPayload();
}
