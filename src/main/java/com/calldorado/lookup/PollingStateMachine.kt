package com.calldorado.lookup

/** Progress state handed through a batch run; ProgressListener receives it and keeps nothing. */
class PollingStateMachine
