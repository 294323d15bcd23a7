// Stand-in for the Raltatia SDK's video test controller (the vendor SDK is not served by any registry).
package com.raltatia;

/** A video test listener that is also told when the player is ready for the first time. */
public interface VideoTestController extends VideoTestListener {
    void onFirstReadyState();
}
