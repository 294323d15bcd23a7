package com.calldorado.sdk.ui.util

/** The host activity as the after-call navigation sees it; ActivityBinding wraps it. */
interface ActivityCallback
