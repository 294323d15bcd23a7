/*
 * Assigns a size key to a lookup contract according to its concrete type. The mapping is a
 * stateless lookup: each of the six contract types gets its own key, and TimestampingCollector
 * uses the result to tag the records it emits.
 */
package com.calldorado.lookup.command

import com.calldorado.lookup.event.task.EmptyTask
import com.calldorado.lookup.event.task.source.NullSource
import com.calldorado.lookup.labels.LookupContract
import com.calldorado.lookup.command.DefaultCommand
import com.calldorado.lookup.command.signal.DefaultSignal
import com.calldorado.lookup.model.Size2Key
import com.calldorado.lookup.model.Size3Key
import com.calldorado.lookup.model.Size4Key
import com.calldorado.lookup.model.Size5Key
import com.calldorado.lookup.model.Size6Key
import com.calldorado.lookup.model.Size7Key
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.request.Defaults
import com.calldorado.lookup.request.EmptyResult

abstract class EventTypeMapper {
    companion object {
        /** Maps each known contract instance to its size key. */
        @JvmStatic
        fun mapEvent(contract: LookupContract): SizeKey {
            // This when has no else branch, so it compiles only while these six cases cover every
            // subtype of LookupContract; adding a subtype means adding a branch here.
            return when (contract) {
                is Defaults -> Size6Key.instance
                is DefaultCommand -> Size5Key.instance
                is EmptyResult -> Size4Key.instance
                is NullSource -> Size3Key.instance
                is EmptyTask -> Size7Key.instance
                is DefaultSignal -> Size2Key.instance
            }
        }
    }
}
