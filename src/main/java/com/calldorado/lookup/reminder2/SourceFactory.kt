package com.calldorado.lookup.reminder2

/** Builds a session's value source from its settings and network side, on first use. */
class SourceFactory(private val repository: ResultRepository) : () -> ReminderSync {
    override fun invoke(): ReminderSync = ReminderSync(repository.source, repository.client)
}
