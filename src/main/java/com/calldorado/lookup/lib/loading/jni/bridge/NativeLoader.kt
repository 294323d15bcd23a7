package com.calldorado.lookup.lib.loading.jni.bridge

import android.content.Context

/**
 * Loads the SDK's native library. No native library ships with this app (there is no .so in the
 * tree and its name is not known), so loading fails the way System.loadLibrary fails for a
 * missing library; LookupRepository.start turns that into a Failure.
 */
object NativeLoader {
    fun load(context: Context) {
        throw UnsatisfiedLinkError()
    }
}
