package com.calldorado.lookup.coroutine.component.check

/** OkHttp is not on the class path, so there is no network handler. */
class NotReadyException : IllegalStateException()
