/*
 * Memberless AbstractHolder subtype that getDao maps to the database's lookupRequestDao.
 */
package com.calldorado.lookup.result.request;

import com.calldorado.lookup.model.AbstractHolder;

public final class LookupRequest extends AbstractHolder {}
