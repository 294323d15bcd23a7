/*
 * Static helpers that read the strict and verbose flags of a Settings2 object. A null settings
 * object is read as having both flags false.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.repository.Settings2;

public abstract class NullSafeFlags {

    public static boolean isStrict(Settings2 settings2) {
        return settings2 != null ? settings2.strict : false;
    }


    public static boolean isVerbose(Settings2 settings2) {
        return settings2 != null ? settings2.verbose : false;
    }
}
