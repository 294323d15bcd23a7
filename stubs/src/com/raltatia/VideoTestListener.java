// Stand-in for the Raltatia SDK's video test listener (the vendor SDK is not served by any registry).
package com.raltatia;

/** Receives the player's progress during a video streaming test. */
public interface VideoTestListener {
    void reportPlayerError(String error);

    void onPlayerFailed();

    void onPlayerPrepared();

    void onReadyState();

    void onBufferingState();
}
