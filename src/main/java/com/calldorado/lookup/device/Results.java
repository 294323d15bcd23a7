/*
 * Static helpers over the two Holder outcomes. They unwrap a SuccessResult's value or a
 * FailureResult's error, or wrap a raw value as one of them. A Holder that is neither, null
 * included, ends in NoWhenBranchMatchedException.
 */
package com.calldorado.lookup.device;

import com.calldorado.lookup.result.request.phone.outcome.FailureResult;
import com.calldorado.lookup.result.request.phone.outcome.Holder;
import com.calldorado.lookup.result.request.phone.outcome.SuccessResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

public abstract class Results {
    public static Object getOrThrow(Holder receiver) {
        if (receiver instanceof FailureResult) {
            // The stored error is rethrown as it is, checked or not, so callers see the original
            // exception type.
            throw sneakyThrow(((FailureResult) receiver).error);
        }
        if (receiver instanceof SuccessResult) {
            return ((SuccessResult) receiver).value;
        }
        throw new NoWhenBranchMatchedException();
    }

    public static Object getOrNull(Holder receiver) {
        if (receiver instanceof FailureResult) {
            return null;
        }
        if (receiver instanceof SuccessResult) {
            return ((SuccessResult) receiver).value;
        }
        throw new NoWhenBranchMatchedException();
    }

    public static Holder runCatching(Object obj) {
        try {
            // throwOnFailure throws the exception held when obj is a failed kotlin.Result, so that
            // case becomes a FailureResult. Any other value passes and becomes a SuccessResult.
            ResultKt.throwOnFailure(obj);
            return new SuccessResult(obj);
        } catch (Throwable e) {
            return new FailureResult(e);
        }
    }

    // Rethrows any Throwable unchanged without declaring it, as Kotlin code does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
