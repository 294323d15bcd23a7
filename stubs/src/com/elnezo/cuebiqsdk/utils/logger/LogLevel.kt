// Stand-in for the Elnezo SDK's log levels (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.utils.logger

/** From the most to the least verbose; NONE logs nothing. */
enum class LogLevel { DEBUG, INFO, WARN, ERROR, NONE }
