/*
 * Immutable single-flag value whose equality and hash depend only on enabled.
 */
package com.calldorado.lookup.config.flag;

public final class FlagConfig {
   public final boolean enabled;

   public FlagConfig(Boolean enabled) {
      // A null flag defaults to true.
      this(enabled != null ? enabled.booleanValue() : true);
   }

   public FlagConfig(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object obj) {
      if(this != obj) {
         if(!(obj instanceof FlagConfig)) {
            return false;
         }

         FlagConfig other = (FlagConfig)obj;
         if(this.enabled != other.enabled) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int enabledHash = this.enabled ? 1 : 0;
      // The hash is 1 when enabled and 0 when not, so equal objects always hash alike.
      return enabledHash != 0 ? 1 : enabledHash;
   }

   @Override
   public final String toString() {
      return super.toString();
   }
}
