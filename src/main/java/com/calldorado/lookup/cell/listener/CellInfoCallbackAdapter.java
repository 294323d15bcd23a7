package com.calldorado.lookup.cell.listener;

import android.telephony.TelephonyManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.y;

public final class CellInfoCallbackAdapter extends TelephonyManager.CellInfoCallback {
   public final y continuation;

   public CellInfoCallbackAdapter(y continuation) {
      this.continuation = continuation;
   }

   @Override
   public void onCellInfo(List cells) {
      y target = this.continuation;
      target.n(cells);
   }

   @Override
   public void onError(int errorCode, Throwable error) {
      y target = this.continuation;
      target.n(CollectionsKt.emptyList());
   }
}
