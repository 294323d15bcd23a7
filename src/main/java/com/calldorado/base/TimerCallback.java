/*
 * Declares start, stop, finish and tick callbacks; onTick receives a long timestamp.
 */
package com.calldorado.base;

public interface TimerCallback {

    void onStart();

    void onStop();

    void onFinish();

    void onTick(long timestamp);
}
