/*
 * Memberless AbstractHolder subtype that getDao maps to getHistoryDao's ReminderDaoImpl.
 */
package com.calldorado.lookup.result.request.phone;

import com.calldorado.lookup.model.AbstractHolder;

public final class PhoneLookupRequest extends AbstractHolder {}
