package com.calldorado.sdk.thirdparties;

import android.content.Context;

/**
 * The flag is a boxed Boolean that starts false. Subclasses read and set it.
 */
public abstract class ThirdPartyBase {

    /**
     * Whether the third party SDK has been enabled.
     */

    protected Boolean enabled = false;

    public abstract void start(Context context);

    public abstract void stop(Context context);

    /** Stops the party and clears its data; true when that did not fail. */
    public abstract boolean clearData(Context context);

    public abstract boolean canStart(Context context);

    public abstract boolean isRunning(Context context);

}
