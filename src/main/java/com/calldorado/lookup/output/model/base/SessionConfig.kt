package com.calldorado.lookup.output.model.base

import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile

/** A config snapshot together with the profile resolved for it. */
data class SessionConfig(val record: CellRecord, val profile: ResolvedProfile)
