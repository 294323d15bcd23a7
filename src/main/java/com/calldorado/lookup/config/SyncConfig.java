/*
 * Immutable value holding an on/off switch, a delay and a byte limit, with value equality over all
 * three fields and a hash built from them through LongMath.
 */
package com.calldorado.lookup.config;

import com.calldorado.lookup.repository.LongMath;

public final class SyncConfig {
    public final boolean enabled;
    public final long delayMillis;
    public final long limitBytes;
    
    public SyncConfig(Boolean bool, Long l, Long l2) {
        // Each null argument falls back to its default: true for enabled, -86 for the delay and
        // 174827075 for the limit.
        this(bool != null ? bool.booleanValue() : true, l != null ? l.longValue() : -86L, l2 != null ? l2.longValue() : 174827075L);
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof SyncConfig)) {
            final SyncConfig other = (SyncConfig)obj;
            if (this.enabled != other.enabled) {
                return false;
            }
            if (this.delayMillis != other.delayMillis) {
                return false;
            }
            if (this.limitBytes != other.limitBytes) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        int enabledHash = this.enabled ? 1 : 0;
        // The boolean gives a seed of 31 when enabled and 0 otherwise. That seed goes with the
        // delay and 31 into LongMath.combineLong, and the result is added to the limit's hash.
        int seed = (enabledHash != 0 ? 1 : enabledHash) * 31;
        return Long.hashCode(this.limitBytes) + LongMath.combineLong(this.delayMillis, seed, 31);
    }
    
    public SyncConfig(final boolean enabled, final long delayMillis, final long limitBytes) {
        this.enabled = enabled;
        this.delayMillis = delayMillis;
        this.limitBytes = limitBytes;
    }
    
    @Override
    public final java.lang.String toString() {
        // Uses Object's default text, so none of the three fields appear in it.
        return super.toString();
    }
}
