package com.raltatia.sdk.data.rtbf;

/**
 * Listener for receiving RTBF consent changes
 */
public interface RtbfConsentListener {

    /**
     * Called on changing RTBF consent
     *
     * @param rtbf true if RTBF
     */
    void onConsentChanged(boolean rtbf);
}
