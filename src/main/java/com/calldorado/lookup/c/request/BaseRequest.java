package com.calldorado.lookup.c.request;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the original_sender rows (DaoProvider.getPhoneDao); PlaceholderValue is matched first. */
public abstract class BaseRequest extends AbstractHolder {
}
