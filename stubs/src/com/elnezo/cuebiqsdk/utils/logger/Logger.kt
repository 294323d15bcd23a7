// Stand-in for the Elnezo SDK's logger (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.utils.logger

/** Writes a message through the given sink when the current level lets it through. */
class Logger(
    private val levelSupplier: () -> LogLevel,
    private val debug: (String) -> Unit,
    private val info: (String) -> Unit,
    private val warn: (String) -> Unit,
    private val error: (String, Throwable?) -> Unit
) {
    private fun allows(level: LogLevel) = levelSupplier().ordinal <= level.ordinal

    fun debug(message: String) { if (allows(LogLevel.DEBUG)) debug.invoke(message) }
    fun info(message: String) { if (allows(LogLevel.INFO)) info.invoke(message) }
    fun warn(message: String) { if (allows(LogLevel.WARN)) warn.invoke(message) }
    fun error(message: String, throwable: Throwable? = null) { if (allows(LogLevel.ERROR)) error.invoke(message, throwable) }
}
