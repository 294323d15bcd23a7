package com.calldorado.lookup.storage.base;

import com.calldorado.lookup.query.QueryResolver;

/** Base of the original_sender DAO (OriginalSenderDao_Impl). */
public abstract class OriginalSenderDao extends QueryResolver {
}
