package com.calldorado.lookup.feature.device

/** The device section of the config is off. */
class DeviceStateException : IllegalStateException()
