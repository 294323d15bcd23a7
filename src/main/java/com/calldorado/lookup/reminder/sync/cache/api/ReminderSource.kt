package com.calldorado.lookup.reminder.sync.cache.api

/** The request processor the engine parts are given. */
interface ReminderSource
