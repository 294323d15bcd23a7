/*
 * Turns a ReminderDb into a function that forwards its list to cfg.b().n.
 */
package com.calldorado.lookup

public class ConfigCallbacks(
    private val cfg: ReminderDb
) : (List<Any>) -> Any {
    override fun invoke(timeMarks: List<Any>): Any = cfg.b().n(timeMarks)
}
