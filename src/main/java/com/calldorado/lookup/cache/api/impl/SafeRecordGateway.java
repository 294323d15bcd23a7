/*
 * Wraps reminder-record storage and string hashing behind calls that report failure as a Holder
 * instead of throwing. loadRecords and saveRecord reach the preferences-backed store or a DAO
 * through the CacheConfigImpl holder. They catch any Throwable and pass either the raw value or
 * the failure to Results.fromResult. hash digests a string with an algorithm name looked up
 * through the gateway's own RequestParams, then encodes the bytes through the listener.
 */
package com.calldorado.lookup.cache.api.impl;

import com.calldorado.lookup.ReminderDb;
import com.calldorado.lookup.assets.fetch.config.source.CacheConfig;
import com.calldorado.lookup.cache5.AbstractPrefsStore;
import com.calldorado.lookup.cache.api.CacheBackend;
import com.calldorado.lookup.device.Results;
import com.calldorado.lookup.device.exec.TaskExecutor;
import com.calldorado.lookup.device.model.ReminderRecord;
import com.calldorado.lookup.device.model.result.outcome.FailureResult;
import com.calldorado.lookup.device.model.result.outcome.Holder;
import com.calldorado.lookup.device.model.result.outcome.SuccessResult;
import com.calldorado.lookup.location.CacheConfigImpl;
import com.calldorado.lookup.request2.Listener;
import com.calldorado.lookup.util.text.cache.CachedLookup;
import com.calldorado.lookup.scan.params.RequestParams;
import com.calldorado.lookup.s.codec.Base64Codec;

import java.security.MessageDigest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.text.Charsets;

public final class SafeRecordGateway implements CacheBackend {

    public final TaskExecutor executor;

    public final CacheConfig config;

    public final Listener listener;

    /**
     * Lookup parameters handed to CachedLookup when resolving the digest algorithm name; one
     * instance lives for the life of the gateway.
     */
    public final RequestParams params = new RequestParams();

    public SafeRecordGateway(TaskExecutor executor, CacheConfig config, Listener listener) {
        this.executor = executor;
        this.config = config;
        this.listener = listener;
    }

    public final Holder loadRecords() {
        Object result;
        try {
            // The casts require config to be a CacheConfigImpl whose database is a ReminderDb; a
            // mismatch throws ClassCastException, which the catch below turns into a failure
            // result.
            AbstractPrefsStore store = ((ReminderDb) ((CacheConfigImpl) config).holder.database).prefsStore;
            // Passing Integer.MAX_VALUE as the limit means every stored key is read.
            result = store.findByStatus(Integer.MAX_VALUE);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return Results.fromResult(result);
    }

    public final Holder saveRecord(ReminderRecord record) {
        Object result;
        try {
            result = Long.valueOf(((CacheConfigImpl) config).holder.dao(ReminderRecord.TYPE).upsert(record));
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A failure keeps its original error, while a success swaps the row id returned by upsert
        // for the record itself, so callers get back what was saved.
        Holder saved = Results.fromResult(result);
        Holder outcome;
        if (saved instanceof FailureResult) {
            outcome = new FailureResult(((FailureResult) saved).error);
        } else {
            if (!(saved instanceof SuccessResult)) {
                // Holder is expected to be either FailureResult or SuccessResult; any other
                // subtype throws here.
                throw new NoWhenBranchMatchedException();
            }
            ((Number) ((SuccessResult) saved).value).longValue();
            outcome = new SuccessResult(record);
        }
        return outcome;
    }

    public final String hash(String input) {
        try {
            // The digest algorithm name is also appended to the input as salt.
            String algorithm = CachedLookup.getOrFetch("daily_creations", params);
            byte[] digest = MessageDigest.getInstance(algorithm).digest((input + algorithm).getBytes(Charsets.UTF_8));
            // Requires the listener to also be a Base64Codec; otherwise the cast throws and
            // reaches the caller through sneakyThrow.
            return ((Base64Codec) listener).encode(digest);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given exception unchanged, checked ones such as NoSuchAlgorithmException
     * included, without wrapping; the RuntimeException return type exists only so callers can
     * write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
