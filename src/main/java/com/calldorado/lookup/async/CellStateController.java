/*
 * Contract for stopping cell tracking and applying a location error state.
 */
package com.calldorado.lookup.async;

import com.calldorado.lookup.location.LocationErrorState;

public interface CellStateController {
   void stop();

   void applyConfig(LocationErrorState state);
}
