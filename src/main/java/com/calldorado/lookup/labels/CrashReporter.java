/*
 * Turns a reported error state into a CommentEntity record and hands it to a callback. applyConfig
 * gathers the session id, the app key, the Android release, details of the top stack frame, the
 * rendered trace, the state's fatal and retryable flags and the current time, then invokes
 * onReport once. The session id is a lazy value shared by every report from the same instance, and
 * stop does nothing.
 */
package com.calldorado.lookup.labels;

import android.os.Build;

import com.calldorado.lookup.async.CellStateController;
import com.calldorado.lookup.s.model.CommentEntity;
import com.calldorado.lookup.event.CacheKey;
import com.calldorado.lookup.location.LocationErrorState;
import com.calldorado.lookup.model.Sanitizer;
import com.calldorado.lookup.model.clock.TimeFormatter;
import com.calldorado.lookup.util.ErrorFormatter;
import com.calldorado.lookup.util.StackTraceUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class CrashReporter implements CellStateController {
   public final CacheKey appInfo;
   public final Function1 onReport;
   /**
    * EditionString computes this on first use, and every later report from this reporter reuses
    * the value.
    */
   public final Lazy sessionId$delegate;

   public CrashReporter(CacheKey appInfo, CrashReportSink onReport) {
      this.appInfo = appInfo;
      this.onReport = onReport;
      this.sessionId$delegate = LazyKt.lazy(EditionString.INSTANCE);
   }

   @Override
   public final void applyConfig(LocationErrorState state) {
      Function1 onReport = this.onReport;
      CacheKey appInfo = this.appInfo;
      String sessionId = (String)this.sessionId$delegate.getValue();
      String formattedError = ErrorFormatter.format(state.error);
      String key = appInfo.key;
      String release = Build.VERSION.RELEASE;
      Throwable error = state.error;
      Lazy stackTraceCache = StackTraceUtil.INSTANCE;
      // state.error must be non-null, because getStackTrace is called on it without a check. The
      // class, method and line all come from the first frame, so an empty trace gives empty
      // strings and line -1.
      StackTraceElement element = (StackTraceElement)ArraysKt.firstOrNull(error.getStackTrace());
      String className;
      if(element == null || (className = element.getClassName()) == null) {
         className = "";
      }

      StackTraceElement methodElement = (StackTraceElement)ArraysKt.firstOrNull(state.error.getStackTrace());
      String methodName;
      if(methodElement == null || (methodName = methodElement.getMethodName()) == null) {
         methodName = "";
      }

      String stackTrace = StackTraceUtil.render(state.error);
      StackTraceElement lineElement = (StackTraceElement)ArraysKt.firstOrNull(state.error.getStackTrace());
      int lineNumber = lineElement != null ? lineElement.getLineNumber() : -1;
      boolean fatal = state.fatal;
      boolean retryable = state.retryable;
      long currentTimeMillis;
      // One timestamp feeds both the raw time and its formatted text, so the two always agree.
      long time = currentTimeMillis = System.currentTimeMillis();
      String sanitizedError = Sanitizer.sanitize(formattedError);
      String formattedTime = TimeFormatter.format(time);

      // The formatted error is stored twice, once as is and once after Sanitizer.sanitize.
      CommentEntity entity = new CommentEntity(0L, "", sessionId, key, release, className, methodName, stackTrace, lineNumber, formattedError, fatal, retryable, currentTimeMillis, formattedTime, sanitizedError);
      onReport.invoke(entity);
   }

   @Override
   public final void stop() {
   }
}
