package com.calldorado.lookup.device.response

import com.calldorado.lookup.device.Tagged

/** Status code and mode of a lookup run, carried in a ValueResult. */
data class ErrorPayload(val apiCode: Int, val actionType: Int) : Tagged
