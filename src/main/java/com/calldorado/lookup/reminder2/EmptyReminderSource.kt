package com.calldorado.lookup.reminder2

import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource

/** The request processor used when the request section of the config is off. */
class EmptyReminderSource : ReminderSource
