/*
 * Bridges the TelephonyManager cell-info callback to a CompletableDeferred, so a coroutine can
 * await one list of cells.
 */
package com.calldorado.lookup.cell.listener;

import android.telephony.TelephonyManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CompletableDeferred;

public final class CellInfoCallbackAdapter extends TelephonyManager.CellInfoCallback {
   public final CompletableDeferred continuation;

   public CellInfoCallbackAdapter(CompletableDeferred continuation) {
      this.continuation = continuation;
   }

   @Override
   public void onCellInfo(List cells) {
      CompletableDeferred target = this.continuation;
      // Only the first completion of the deferred takes effect; later callbacks are ignored by it.
      target.complete(cells);
   }

   @Override
   public void onError(int errorCode, Throwable error) {
      CompletableDeferred target = this.continuation;
      // The error is swallowed: the deferred completes with an empty list, so awaiting code sees
      // no cells rather than an exception.
      target.complete(CollectionsKt.emptyList());
   }
}
