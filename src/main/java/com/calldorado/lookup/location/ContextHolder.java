/*
 * Passes the SettingsDao to the DelegatingStore base and also keeps it in a public field for
 * direct use.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.assets.SettingsDao;
import com.calldorado.lookup.request.DelegatingStore;

public final class ContextHolder extends DelegatingStore {
   public final SettingsDao context;

   public ContextHolder(SettingsDao context) {
      super(context);
      this.context = context;
   }
}
