package com.calldorado.sdk.thirdparties;

/**
 * The flag is a boxed Boolean that starts false. Subclasses read and set it.
 */
public abstract class ThirdPartyBase {

    /**
     * Whether the third party SDK has been enabled.
     */

    protected Boolean enabled = false;

}
