/*
 * Implements LocationClient by calling fused-client methods through reflection. Each method's name
 * is read from ReminderConfig. The receiver object and its class are created lazily by
 * LocationServicesInvoker and ClassForNameLookup. Each operation packs its arguments into a map
 * from argument value to parameter type. invokeClientMethod then uses that map to find the method
 * by name and types, invoke it and return its Task.
 */
package com.calldorado.lookup.location.provider.reflect;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.calldorado.lookup.cache2.LocationClient;
import com.calldorado.lookup.reminder.ReminderConfig;
import com.calldorado.lookup.reminder.request.LocationRequestConfig;
import com.calldorado.lookup.location3.ChannelLocationCallback;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ReflectiveLocationClient implements LocationClient {
    public final Context context;
    public final ReminderConfig config;
    /**
     * Created on first access and then reused. It is the object that every reflective call is
     * invoked on.
     */
    public final Lazy receiver = LazyKt.lazy(new LocationServicesInvoker(this));
    /**
     * getDeclaredMethod searches only methods declared on this class, not inherited ones.
     */
    public final Lazy clientClass = LazyKt.lazy(new ClassForNameLookup(this));


    public ReflectiveLocationClient(Context context, ReminderConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Task requestUpdates(LocationRequestConfig locationRequestConfig, PendingIntent pendingIntent) {
        // The config's interval, minDisplacement, priority, fastest and maxWaitMs are passed in
        // turn to the request's methods. expirationMs and numUpdates are nullable, and their calls
        // are skipped when they are null.
        String methodName = (String) this.config.requestUpdatesMethodName.getValue();
        LocationRequest request = LocationRequest.h();
        request.F(locationRequestConfig.interval);
        request.J(locationRequestConfig.minDisplacement);
        request.I(locationRequestConfig.priority);
        request.E(locationRequestConfig.fastest);
        request.G(locationRequestConfig.maxWaitMs);
        Number expirationMs = locationRequestConfig.expirationMs;
        if (expirationMs != null) {
            request.D(expirationMs.longValue());
        }
        Number numUpdates = locationRequestConfig.numUpdates;
        if (numUpdates != null) {
            request.H(numUpdates.intValue());
        }
        // mapOf keeps insertion order, so the request comes before the PendingIntent, in the order
        // the looked-up method expects.
        Map params = MapsKt.mapOf(
                TuplesKt.to(request, LocationRequest.class),
                TuplesKt.to(pendingIntent, PendingIntent.class));
        return invokeClientMethod(methodName, params);
    }

    @Override
    public final Task requestCallbackUpdates(ChannelLocationCallback channelLocationCallback) {
        return invokeClientMethod((String) this.config.removeUpdatesMethodName.getValue(), MapsKt.mapOf(TuplesKt.to(channelLocationCallback, LocationCallback.class)));
    }

    @Override
    public final Task requestLooperUpdates(LocationRequestConfig locationRequestConfig, ChannelLocationCallback channelLocationCallback, Looper looper) {
        String methodName = (String) this.config.requestUpdatesMethodName.getValue();
        LocationRequest request = LocationRequest.h();
        request.F(locationRequestConfig.interval);
        request.J(locationRequestConfig.minDisplacement);
        request.I(locationRequestConfig.priority);
        request.E(locationRequestConfig.fastest);
        request.G(locationRequestConfig.maxWaitMs);
        Number expirationMs = locationRequestConfig.expirationMs;
        if (expirationMs != null) {
            request.D(expirationMs.longValue());
        }
        Number numUpdates = locationRequestConfig.numUpdates;
        if (numUpdates != null) {
            request.H(numUpdates.intValue());
        }
        // With three entries in order, the lookup targets a method taking LocationRequest,
        // LocationCallback and Looper.
        return invokeClientMethod(methodName, MapsKt.mapOf(TuplesKt.to(request, LocationRequest.class), TuplesKt.to(channelLocationCallback, LocationCallback.class), TuplesKt.to(looper, Looper.class)));
    }

    // Invokes the named client method reflectively, passing the map's keys as arguments typed by its values
    public final Task invokeClientMethod(String methodName, Map map) {
        Object task;
        try {
            Object apply;
            // An empty map means the lookup uses no parameter types, so only a zero-argument
            // method with that name matches.
            if (map.isEmpty()) {
                apply = ((Class) this.clientClass.getValue())
                        .getDeclaredMethod(methodName)
                        .invoke(this.receiver.getValue());
            } else {
                // Types and arguments come from the same map's values and keys, so the order of
                // each argument matches the order of its type. Because arguments are keys, two
                // equal argument objects would merge into a single entry.
                apply = ((Class) this.clientClass.getValue())
                        .getDeclaredMethod(methodName, (Class[]) map.values().toArray(new Class[0]))
                        .invoke(this.receiver.getValue(), map.keySet().toArray(new Object[0]));
            }
            try {
                Result.Companion companion = Result.Companion;
                // A non-Task return value, including null from a void method, makes this method
                // return null instead of a Task.
                if (apply instanceof Task) {
                    task = apply;
                } else {
                    task = null;
                }
                apply = Result.constructor_impl(task);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                apply = Result.constructor_impl(ResultKt.createFailure(th));
            }
            // A failure recorded in the Result becomes a failed Task, with the original throwable
            // wrapped in an Exception.
            Throwable failure = Result.exceptionOrNull_impl(apply);
            if (failure != null) {
                apply = Tasks.forException(new Exception(failure));
            }
            return (Task) apply;
        } catch (Throwable thrown) {
            // Lookup and invoke errors, such as NoSuchMethodException or
            // InvocationTargetException, reach the caller unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final Task flushLocations() {
        return invokeClientMethod((String) this.config.flushLocationsMethodName.getValue(), MapsKt.emptyMap());
    }

    @Override
    public final Task getCurrentLocation(int i, CancellationToken cancellationToken) {
        // The int is boxed to serve as a map key. Pairing it with Integer.TYPE makes the lookup
        // match a primitive int parameter, and Method.invoke unboxes it.
        return invokeClientMethod((String) this.config.currentLocationMethodName.getValue(), MapsKt.mapOf(TuplesKt.to(Integer.valueOf(i), Integer.TYPE), TuplesKt.to(cancellationToken, CancellationToken.class)));
    }

    @Override
    public final Task getLastLocation() {
        return invokeClientMethod((String) this.config.lastLocationMethodName.getValue(), MapsKt.emptyMap());
    }

    @Override
    public final Task removeLocationUpdates(PendingIntent pendingIntent) {
        return invokeClientMethod((String) this.config.removeUpdatesMethodName.getValue(), MapsKt.mapOf(TuplesKt.to(pendingIntent, PendingIntent.class)));
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure removes the cast to T, so the original throwable is thrown as it is. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
