package com.calldorado.lookup.device

import com.calldorado.lookup.request.dispatch.RequestDispatcher
import com.calldorado.lookup.s.codec.Base64Codec

/**
 * Builds the request dispatcher, using the session's host when the session is enabled
 * and the default host otherwise.
 */
class ClientFactoryLambda(private val engine: LookupRepository) : () -> RequestDispatcher {
    override fun invoke(): RequestDispatcher {
        val config = engine.session
        // A missing session and a disabled one both fall back to the default host.
        if (config == null || !config.enabled) {
            return RequestDispatcher(
                engine.deps.appMetadata,
                Base64Codec(),
                KeyLookupLambda(engine),
                "lookup.service.example",
                EditableMaxLambda()
            )
        }
        // The enabled session supplies both the host and the config lambdas.
        return RequestDispatcher(
            engine.deps.appMetadata,
            Base64Codec(),
            ConfigValueLambda(engine),
            config.host,
            ConfigOtherLambda(engine)
        )
    }
}
