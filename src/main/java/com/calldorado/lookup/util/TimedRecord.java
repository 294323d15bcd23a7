/*
 * Subclasses supply a key and long start and end times; the marker argument is ignored.
 */
package com.calldorado.lookup.util;

public abstract class TimedRecord {
   public TimedRecord(int marker) {
      this();
   }

   public TimedRecord() {
   }

   public abstract long getEndTime();

   public abstract long getStartTime();

   public abstract String getKey();
}
