/*
 * PhoneStateListener that forwards each non-empty cell-info update to the held channel through its
 * s method.
 */
package com.calldorado.lookup.cell.listener;

import android.telephony.PhoneStateListener;

import java.util.List;

import kotlinx.coroutines.channels.t;

public final class CellInfoListener extends PhoneStateListener {
   public final t channel;

   public CellInfoListener(t channel) {
      this.channel = channel;
   }

   @Override
   public void onCellInfoChanged(List cells) {
      boolean empty;
      if (cells != null && !cells.isEmpty()) {
         empty = false;
      } else {
         empty = true;
      }

      // Null and empty lists are dropped, so the channel only receives lists with at least one
      // cell.
      if (empty) {
         return;
      }

      this.channel.s(cells);
   }
}
